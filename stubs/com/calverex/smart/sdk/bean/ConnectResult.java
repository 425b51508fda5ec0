/*
 * Stand-in for the device SDK's result of connecting to a Matter device before commissioning:
 * how it was found (BLE or mDNS), where (IP and port for mDNS), its kind, node id, gateway and
 * uuid, whether it is one of the maker's own Matter devices, its feature bits and the Wi-Fi
 * networks that it sees.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

public class ConnectResult {

    public enum DiscoveryType {
        BLE,
        MDNS
    }

    public DiscoveryType discoveryType = DiscoveryType.BLE;
    public MatterDeviceTypeEnum typeEnum;
    public String ipAddress;
    public int port;
    public long nodeId;
    public String gwId;
    public String uuid;
    public String thingProductId;
    public boolean isThingMatter;
    public boolean thingActive;
    public boolean containTCAS;
    public MatterFeatureInfo featureInfo = new MatterFeatureInfo();
    public java.util.List<WiFiScanResult> wiFiScanResultList = new java.util.ArrayList<>();
}
