/*
 * Stand-in for the device SDK's request to a multi-mode (BLE + another link) device: its uuid,
 * MAC address, device type and the time limit in milliseconds.
 */
package com.calverex.smart.sdk.bean;

public class MultiModeActivatorBean {
    private String uuid;
    private String address;
    private String deviceType;
    private long timeout;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
