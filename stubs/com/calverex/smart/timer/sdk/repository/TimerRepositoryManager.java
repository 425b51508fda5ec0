/*
 * Stand-in for the timer SDK's repository factory: a settings repository over the given timer
 * service.
 */
package com.calverex.smart.timer.sdk.repository;

import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.timer.sdk.data.ThingTimerService;
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository;

public final class TimerRepositoryManager {
    private TimerRepositoryManager() {
    }

    public static ITimerSettingRepository getNewTimerSettingRepository(ThingTimerService service) {
        return new ITimerSettingRepository() {
            @Override
            public void addTimer(String taskName, String devId, boolean isGroup, AlarmTimerBean timer, IResultCallback callback) {
                answer(service.add(taskName, devId, isGroup, timer), callback);
            }

            @Override
            public void updateTimer(String taskName, String devId, boolean isGroup, AlarmTimerBean timer, IResultCallback callback) {
                answer(service.update(taskName, devId, isGroup, timer), callback);
            }

            @Override
            public void getTimezone(String devId, IThingDataCallback<String> callback) {
                String zone = service.getTimezone(devId);
                if (zone == null) {
                    callback.onError(ThingTimerService.DEVICE_NOT_FOUND, "device " + devId + " not found");
                } else {
                    callback.onSuccess(zone);
                }
            }
        };
    }

    private static void answer(String error, IResultCallback callback) {
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(error, error);
        }
    }
}
