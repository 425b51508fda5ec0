/*
 * Stand-in for the device SDK's record of a Matter device found over mDNS: its address, its
 * discriminator, its rotating identifier (the maker's devices carry one), feature version, uuid
 * record, and whether it is activated with the maker's cloud.
 */
package com.calverex.smart.sdk.bean;

public class MatterDiscoveryInfo {
    public String ipAddress;
    public int port;
    public int discriminator;
    public String thingRotatingDeviceIdentifier;
    public int msv;
    public UuidInfo uuidInfo;
    public boolean thingActive;
    public EstablishResult establishResult = new EstablishResult();
}
