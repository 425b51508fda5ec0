/*
 * Pairs an order page URL with a flag for whether it should be shown, both set once through the
 * constructor and read-only afterwards.
 */
package com.calverex.smart.intelligence_bridge.model;

public class IntelligenceOrderEventModel {

    private String orderUrl;

    public String getOrderUrl() {
        return orderUrl;
    }

    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public IntelligenceOrderEventModel(String url, boolean isShow) {
        this.orderUrl = url;
        this.isShow = isShow;
    }

}
