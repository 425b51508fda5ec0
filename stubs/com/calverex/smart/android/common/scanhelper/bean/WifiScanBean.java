/*
 * Stand-in for the scan helper's Wi-Fi network record: its name, signal level, whether it needs a
 * password and its band.
 */
package com.calverex.smart.android.common.scanhelper.bean;

public class WifiScanBean {
    private String ssid;
    private int signalStrengthLevel;
    private boolean needPwd;
    /** 1: 2.4 GHz, 2: 5 GHz. */
    private int wifiType;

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

    public boolean isNeedPwd() {
        return needPwd;
    }

    public void setNeedPwd(boolean needPwd) {
        this.needPwd = needPwd;
    }

    public int isWifiType() {
        return wifiType;
    }

    public void setWifiType(int wifiType) {
        this.wifiType = wifiType;
    }
}
