/*
 * Stand-in for the device SDK's record of a gateway found on the local network: its id, address,
 * product key, uuid, activation state, access point pairing type and abilities (bit 0: it can be
 * reached locally).
 */
package com.calverex.smart.android.hardware.bean;

public class HgwBean {
    public String gwId;
    public String ip;
    public String productKey;
    public String uuid;
    public int active;
    public int apConfigType;
    public int proAbility;
    /** The LAN protocol version the gateway speaks ("3.3", "3.5"). */
    public String version;

    public String getVersion() {
        return version;
    }

    public String getGwId() {
        return gwId;
    }

    public String getIp() {
        return ip;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getUuid() {
        return uuid;
    }

    /** One of the activation states' types (unnamed.ActivationState). */
    public int getActive() {
        return active;
    }

    public int getApConfigType() {
        return apConfigType;
    }

    @Override
    public String toString() {
        return "HgwBean{gwId='" + gwId + "', ip='" + ip + "', active=" + active + "}";
    }
}
