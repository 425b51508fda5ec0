/*
 * Stand-in for the home SDK's Wi-Fi network that a device sees.
 */
package com.calverex.smart.home.sdk.bean;

public class WiFiInfoBean {
    private String ssid;

    public String getSsid() { return ssid; }
    public void setSsid(String ssid) { this.ssid = ssid; }
}
