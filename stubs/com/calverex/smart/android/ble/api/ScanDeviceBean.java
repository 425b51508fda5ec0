/*
 * Stand-in for the Bluetooth SDK's record of a device found by a BLE scan: uuid, MAC address and
 * device type.
 */
package com.calverex.smart.android.ble.api;

public class ScanDeviceBean {
    private String uuid;
    private String address;
    private String deviceType;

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
}
