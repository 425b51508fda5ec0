/*
 * Stand-in for the device SDK's Wi-Fi network that a Matter device sees.
 */
package com.calverex.smart.sdk.bean;

import java.io.Serializable;

public class WiFiScanResult implements Serializable {
    public String ssid;
    public int rssi;

    public String getSsid() {
        return ssid;
    }
}
