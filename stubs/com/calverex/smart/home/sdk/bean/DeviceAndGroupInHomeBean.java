/*
 * Stand-in for the home SDK's entry of a device or group in a home (here: one the user hid).
 */
package com.calverex.smart.home.sdk.bean;

public class DeviceAndGroupInHomeBean {
    private String bizId;

    public DeviceAndGroupInHomeBean() {
    }

    public DeviceAndGroupInHomeBean(String bizId) {
        this.bizId = bizId;
    }

    /** The device id or group id. */
    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }
}
