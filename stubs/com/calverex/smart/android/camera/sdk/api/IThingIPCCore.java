/*
 * Stand-in for the camera SDK's core: each camera's configuration, and whether a device is a
 * camera.
 */
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCCore {

    ICameraConfigInfo getCameraConfig(String devId);

    boolean isIPCDevice(String devId);
}
