/*
 * Stand-in for the camera SDK's static data-point helper: whether a camera has a data point and
 * its current value as a type, read through the camera device manager (the home SDK's cache).
 */
package com.calverex.smart.camera.ipccamerasdk.dp;

import com.calverex.smart.camera.devicecontrol.ThingMqttCameraDeviceManager;

public final class DpStaticHelper {
    private DpStaticHelper() {
    }

    public static boolean isDPSupport(String devId, String dpCode) {
        return devId != null && new ThingMqttCameraDeviceManager(devId).querySupportByDPCode(dpCode);
    }

    public static <T> T getCurrentValue(String devId, String dpCode, Class<T> type) {
        return devId == null ? null : new ThingMqttCameraDeviceManager(devId).w3(dpCode, type);
    }
}
