/*
 * Stand-in for the timer SDK's cloud service. The real one keeps each device's timers in the
 * maker's cloud, which can't be had here. This one keeps them in the process, by device (or
 * group) and task name: adding gives a timer a new id, updating replaces the timer of that id.
 * A device that the home SDK's cache doesn't hold is refused; a device's time zone is the
 * phone's, as a device that was paired from it takes.
 */
package com.calverex.smart.timer.sdk.data;

import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ThingTimerService {
    public static final String DEVICE_NOT_FOUND = "DEVICE_NOT_FOUND";
    public static final String TIMER_NOT_FOUND = "TIMER_NOT_FOUND";
    private static final Map<String, List<AlarmTimerBean>> TIMERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    /** The timers kept for the device or group under the task name. */
    public List<AlarmTimerBean> getTimers(String taskName, String devId) {
        List<AlarmTimerBean> list = TIMERS.get(key(taskName, devId));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Null on success, else an error code. */
    public String add(String taskName, String devId, boolean isGroup, AlarmTimerBean timer) {
        if (!isGroup && ThingHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
            return DEVICE_NOT_FOUND;
        }
        timer.setTimerId(String.valueOf(NEXT_ID.getAndIncrement()));
        TIMERS.computeIfAbsent(key(taskName, devId), k -> new ArrayList<>()).add(timer);
        return null;
    }

    /** Null on success, else an error code. */
    public String update(String taskName, String devId, boolean isGroup, AlarmTimerBean timer) {
        if (!isGroup && ThingHomeSdk.getDataInstance().getDeviceBean(devId) == null) {
            return DEVICE_NOT_FOUND;
        }
        List<AlarmTimerBean> list = TIMERS.get(key(taskName, devId));
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getTimerId() != null && list.get(i).getTimerId().equals(timer.getTimerId())) {
                    list.set(i, timer);
                    return null;
                }
            }
        }
        return TIMER_NOT_FOUND;
    }

    /** Null for a device that isn't known. */
    public String getTimezone(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId) == null ? null : TimeZone.getDefault().getID();
    }

    private static String key(String taskName, String devId) {
        return devId + "/" + taskName;
    }
}
