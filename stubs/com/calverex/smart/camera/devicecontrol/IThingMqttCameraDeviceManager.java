/*
 * Stand-in for the camera SDK's device manager (a camera's data points over the cloud channel),
 * with the members that the app calls, under the SDK's names: w3 reads a data point as a type, K3
 * sends one, k1/x0 the door-bell chime count and whether the camera has it, u2/F1 whether the
 * camera reports its power mode and that mode (0 battery, 1 plug), H3 the camera's data-point
 * manager (whose querySupportByDPCode answers for a code), F2 a data point's schema as a type.
 */
package com.calverex.smart.camera.devicecontrol;

import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;

public interface IThingMqttCameraDeviceManager {
    boolean querySupportByDPCode(String dpCode);

    <T> T w3(String dpCode, Class<T> type);

    void K3(String dpCode, Object value, IPublishDpsCallback callback);

    boolean isSupportRestart();

    Object k1();

    boolean x0();

    boolean u2();

    Object F1();

    IThingMqttCameraDeviceManager H3();

    <T> T F2(String dpCode, Class<T> type);
}
