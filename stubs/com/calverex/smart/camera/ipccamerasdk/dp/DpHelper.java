/*
 * Stand-in for the camera SDK's data-point helper of one camera: whether the camera has a data
 * point, read through the camera device manager (the home SDK's cache).
 */
package com.calverex.smart.camera.ipccamerasdk.dp;

public class DpHelper {
    private final String devId;

    public DpHelper(String devId) {
        this.devId = devId;
    }

    public boolean querySupportByDPCode(String dpCode) {
        return DpStaticHelper.isDPSupport(devId, dpCode);
    }
}
