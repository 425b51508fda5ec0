/*
 * The pairing mini-apps named in the app's assets (qrminiapp_code_config.json): the one for
 * hotspot pairing and the one for Bluetooth and Wi-Fi pairing.
 */
package com.calverex.smart.activator.scan.qrcode.bean;

public class MiniCodeBean {

    private String ap;
    private String blewifi;

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public String getBlewifi() {
        return blewifi;
    }

    public void setBlewifi(String blewifi) {
        this.blewifi = blewifi;
    }

    @Override
    public String toString() {
        return "MiniCodeBean{ap=" + ap + ", blewifi=" + blewifi + "}";
    }
}
