/*
 * Stand-in for the camera SDK's core: each camera's configuration, whether a device is a camera,
 * and the P2P camera of a device.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

public interface IThingIPCCore {

    IThingSmartCameraP2P createCameraP2P(String devId);

    ICameraConfigInfo getCameraConfig(String devId);

    boolean isIPCDevice(String devId);

    /** Whether the camera runs on battery and sleeps between uses. */
    boolean isLowPowerDevice(String devId);
}
