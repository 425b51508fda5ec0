/*
 * Stand-in for the device SDK's result of a Matter discovery: how the device was found, its
 * feature bits, its mDNS record (for mDNS results) and whether it is one of the maker's own
 * Matter devices, activated with its cloud; for BLE results the advertised record, and the node id
 * that the controller gives the device.
 */
package com.calverex.smart.sdk.bean;

public class DiscoveryResult {
    public enum DiscoveryType {
        BLE,
        MDNS
    }

    public DiscoveryType discoveryType = DiscoveryType.BLE;
    public MatterFeatureInfo featureInfo = new MatterFeatureInfo();
    public MatterDiscoveryInfo mdnsResult;
    public boolean thingActive;
    public boolean isThingMatter;
    public BaseDiscoveryInfo bleResult;
    public boolean containTCAS;
    public long nodeId;
    public String thingProductId;
}
