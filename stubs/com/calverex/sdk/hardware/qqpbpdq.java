/*
 * Stand-in for the hardware SDK's send callback (obfuscated name kept, as its callers use it):
 * whether a frame reached the device.
 */
package com.calverex.sdk.hardware;

public interface qqpbpdq {
    void onError(String code, String error);

    void onSuccess();
}
