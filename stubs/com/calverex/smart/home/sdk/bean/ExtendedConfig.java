/*
 * Stand-in for the home SDK's new-security AP setup target: address, uuid and pin.
 */
package com.calverex.smart.home.sdk.bean;

public class ExtendedConfig {
    private String ip;
    private String uuid;
    private String pin;

    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getPin() { return pin; }
    public void setPin(String pin) { this.pin = pin; }
}
