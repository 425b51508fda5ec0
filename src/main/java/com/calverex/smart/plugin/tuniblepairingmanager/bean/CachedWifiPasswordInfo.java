/*
 * A Wi-Fi network whose password the app keeps: its SSID and the password.
 */
package com.calverex.smart.plugin.tuniblepairingmanager.bean;

public class CachedWifiPasswordInfo {
    public String ssid;
    public String password;
}
