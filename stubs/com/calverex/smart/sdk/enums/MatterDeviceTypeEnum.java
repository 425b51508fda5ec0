/*
 * Stand-in for the device SDK's Matter device kinds: on the network already, Wi-Fi or Thread.
 */
package com.calverex.smart.sdk.enums;

public enum MatterDeviceTypeEnum {
    ON_NETWORK,
    WIFI,
    THREAD
}
