/*
 * Stand-in for the scan helper's Wi-Fi network record: its name and signal level.
 */
package com.calverex.smart.android.common.scanhelper.bean;

public class WifiScanBean {
    private String ssid;
    private int signalStrengthLevel;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getSignalStrengthLevel() {
        return signalStrengthLevel;
    }

    public void setSignalStrengthLevel(int signalStrengthLevel) {
        this.signalStrengthLevel = signalStrengthLevel;
    }
}
