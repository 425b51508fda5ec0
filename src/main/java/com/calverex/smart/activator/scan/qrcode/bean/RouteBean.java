/*
 * The data of a scanned "open_url" code: the link to open.
 */
package com.calverex.smart.activator.scan.qrcode.bean;

public class RouteBean {

    private String linkURL;

    public String getLinkURL() {
        return linkURL;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }
}
