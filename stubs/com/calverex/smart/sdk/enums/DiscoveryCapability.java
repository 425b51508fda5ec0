/*
 * Stand-in for the device SDK's ways a Matter device can be found for commissioning, as a setup
 * code advertises them: its own Wi-Fi access point, Bluetooth LE, or the network it is already on.
 */
package com.calverex.smart.sdk.enums;

public enum DiscoveryCapability {
    SOFT_AP,
    BLE,
    ON_NETWORK
}
