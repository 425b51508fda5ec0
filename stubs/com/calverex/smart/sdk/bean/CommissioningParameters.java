/*
 * Stand-in for the device SDK's parameters of one Matter commissioning: the device as it was
 * reached (connect result) or found (discovery result), its setup payload, the Wi-Fi network and
 * activation token it gets, the gateway and space it joins, and the time it may take (seconds).
 */
package com.calverex.smart.sdk.bean;

import com.calverex.sdk.matter.activator.SetupPayload;

public class CommissioningParameters {
    private ConnectResult connectResult;
    private DiscoveryResult discoveryResult;
    private SetupPayload setupPayload;
    private String ssid;
    private String password;
    private String token;
    private String gwId;
    private long spaceId;
    private long timeOut;

    public ConnectResult getConnectResult() {
        return connectResult;
    }

    public DiscoveryResult getDiscoveryResult() {
        return discoveryResult;
    }

    public SetupPayload getSetupPayload() {
        return setupPayload;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getGwId() {
        return gwId;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public static class Builder {
        private final CommissioningParameters p = new CommissioningParameters();

        public Builder connectDeviceResult(ConnectResult v) {
            p.connectResult = v;
            return this;
        }

        public Builder discoveryResult(DiscoveryResult v) {
            p.discoveryResult = v;
            return this;
        }

        public Builder setupPayload(SetupPayload v) {
            p.setupPayload = v;
            return this;
        }

        public Builder ssid(String v) {
            p.ssid = v;
            return this;
        }

        public Builder password(String v) {
            p.password = v;
            return this;
        }

        public Builder token(String v) {
            p.token = v;
            return this;
        }

        public Builder gwId(String v) {
            p.gwId = v;
            return this;
        }

        public Builder spaceId(long v) {
            p.spaceId = v;
            return this;
        }

        public Builder timeOut(long v) {
            p.timeOut = v;
            return this;
        }

        public CommissioningParameters build() {
            return p;
        }
    }
}
