/*
 * Stand-in for the camera SDK's device record of a data-point command: the camera (device id)
 * whose data points the command reads and writes.
 */
package com.calverex.smart.camera.devicecontrol.operate.dp.bean;

public class CameraDeviceBean {
    private final String devId;

    public CameraDeviceBean(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
