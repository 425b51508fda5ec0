/*
 * Stand-in for the device SDK's LAN hardware channel: sends one frame of a type to a gateway.
 */
package com.calverex.smart.interior.hardware;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingHardware {
    void control(String devId, int frameType, byte[] data, IResultCallback callback);
}
