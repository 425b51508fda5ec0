/*
 * Stand-in for the pairing SDK's record of a device found on its access point: address, uuid, security level and ability bits.
 */
package com.calverex.smart.config.bean;

public class Hgw2Bean {
    public String ip;
    public String uuid;
    public int sl;
    public int CombosFlag;

    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public int getSl() { return sl; }
    public void setSl(int sl) { this.sl = sl; }
}
