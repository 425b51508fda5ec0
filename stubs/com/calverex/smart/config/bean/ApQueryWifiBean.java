/*
 * Stand-in for the pairing SDK's Wi-Fi list query: how many networks, and the country code.
 */
package com.calverex.smart.config.bean;

public class ApQueryWifiBean {
    private int cnt;
    private String ccode;

    public int getCnt() { return cnt; }
    public void setCnt(int cnt) { this.cnt = cnt; }
    public String getCcode() { return ccode; }
    public void setCcode(String ccode) { this.ccode = ccode; }
}
