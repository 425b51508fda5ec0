/*
 * Stand-in for the camera SDK's constants helper: the P2P SDK provider of a device, which the
 * camera reports in its "p2p_type" data point (the SDK reads it from the cloud's device record);
 * 0 where the device reports none.
 */
package com.calverex.smart.camera.ipccamerasdk.utils;

import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;

public final class CameraConstant {

    private CameraConstant() {
    }

    public static int getSdkProvider(DeviceBean deviceBean) {
        Map<String, Object> dps = deviceBean == null ? null : deviceBean.getDps();
        Object type = dps == null ? null : dps.get("p2p_type");
        try {
            return type == null ? 0 : Integer.parseInt(String.valueOf(type));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
