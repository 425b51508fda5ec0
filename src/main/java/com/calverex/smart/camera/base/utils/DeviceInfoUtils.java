/*
 * Finds a device's record for the camera screens: the home SDK's record of the device, handed to
 * the callback on the main thread, or a failure when the home data holds no such device.
 */
package com.calverex.smart.camera.base.utils;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

public final class DeviceInfoUtils {
    public interface GetDeviceBeanCallback {
        void success(DeviceBean deviceBean);

        void failed(String errorCode, String errorMessage);
    }

    private DeviceInfoUtils() {
    }

    public static void getDeviceBean(String devId, GetDeviceBeanCallback callback) {
        DeviceBean device = devId == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (device != null) {
                callback.success(device);
            } else {
                callback.failed("DEVICE_NOT_FOUND", "no device " + devId);
            }
        });
    }
}
