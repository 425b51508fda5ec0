/*
 * Stand-in for the device SDK's listener of Matter devices coming online or going offline.
 */
package com.calverex.smart.sdk.api;

public interface MatterOnlineListener {
    void onChange(String devId, boolean isOnline);
}
