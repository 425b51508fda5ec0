/*
 * Stand-in for the Matter SDK's manager of live controller sessions with commissioned devices.
 * The Matter controller's native library can't be loaded here, so no session is ever open and
 * no device is online over Matter.
 */
package com.calverex.sdk.matter.presenter;

public enum ThingMatterDeviceConnectManager {
    INSTANCE;

    public boolean isOnline(String devId) {
        return false;
    }
}
