/*
 * A sub-device's storage secret key as the cloud returns it.
 */
package com.calverex.smart.ipc.station.bean;

public class SubDeviceSecretBean {
    private String deviceId;
    private String secretKey;

    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getSecretKey() { return secretKey; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
}
