/*
 * Stand-in for the timer SDK's repository that the timer editor saves through: a device's or a
 * group's timers under a task name, and the device's time zone.
 */
package com.calverex.smart.timer.sdk.repository.api;

import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

public interface ITimerSettingRepository {

    /** Adds the timer; its new id is set on the bean. */
    void addTimer(String taskName, String devId, boolean isGroup, AlarmTimerBean timer, IResultCallback callback);

    /** Replaces the timer of the same id. */
    void updateTimer(String taskName, String devId, boolean isGroup, AlarmTimerBean timer, IResultCallback callback);

    /** The time zone id that the device runs its timers in. */
    void getTimezone(String devId, IThingDataCallback<String> callback);
}
