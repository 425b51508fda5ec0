/*
 * Stand-in for the camera SDK's callback of a data-point command: a() when the device took it,
 * b(code, message) when it failed.
 */
package com.calverex.smart.camera.devicecontrol.operate;

public interface IPublishDpsCallback {
    void a();

    void b(String code, String message);
}
