/*
 * Stand-in for the device SDK's record of a device found over BLE: what was established with it
 * (its kind, and the Thread network that it saw) and the uuid that it advertises.
 */
package com.calverex.smart.sdk.bean;

public class BaseDiscoveryInfo {
    public EstablishResult establishResult = new EstablishResult();
    public UuidInfo uuidInfo;
}
