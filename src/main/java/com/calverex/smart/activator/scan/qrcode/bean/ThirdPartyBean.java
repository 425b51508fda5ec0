/*
 * The data of a scanned third-party pairing code: the mini program to open.
 */
package com.calverex.smart.activator.scan.qrcode.bean;

public class ThirdPartyBean {

    private String miniprogramUrl;

    public String getMiniprogramUrl() {
        return miniprogramUrl;
    }

    public void setMiniprogramUrl(String miniprogramUrl) {
        this.miniprogramUrl = miniprogramUrl;
    }

    @Override
    public String toString() {
        return "ThirdPartyBean{miniprogramUrl=" + miniprogramUrl + "}";
    }
}
