/*
 * One Wi-Fi access point that a device was associated through: BSSID, SSID, security, frequency
 * and when it was last updated. Immutable; copy() gives a Builder to change fields. toJson and
 * fromJson give the stored form.
 */
package com.calverex.smart.android.common.cdmwifi.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Immutable; a changed copy comes from copy(), for example copy().setUpdateTime(t).build(), which
 * leaves this instance untouched.
 */
@Keep
public final class CdmWifiDevice {
    private final String bssid;
    private final String ssid;
    private final CdmWifiSecurityType securityType;
    private final int frequency;
    private final long updateTime;

    private CdmWifiDevice(Builder builder) {
        bssid = builder.bssid;
        ssid = builder.ssid;
        securityType = builder.securityType;
        frequency = builder.frequency;
        updateTime = builder.updateTime;
    }

    public String getBssid() {
        return bssid;
    }

    @Nullable
    public String getSsid() {
        return ssid;
    }

    public CdmWifiSecurityType getSecurityType() {
        return securityType;
    }

    public int getFrequency() {
        return frequency;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public Builder copy() {
        return new Builder().setBssid(bssid).setSsid(ssid).setSecurityType(securityType)
                .setFrequency(frequency).setUpdateTime(updateTime);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // With a null bssid, JSONObject.put drops the key, and fromJson then returns null for this
        // JSON.
        json.put("bssid", bssid);
        // A null SSID is written as "", and fromJson turns "" back into null, so a real empty SSID
        // also reads back as null.
        json.put("ssid", ssid != null ? ssid : "");
        // Stored by constant name, so renaming a constant makes older stored JSON fail valueOf and
        // fromJson return null.
        json.put("securityType", securityType.name());
        json.put("frequency", frequency);
        json.put("updateTime", updateTime);
        return json;
    }

    /** The device stored in json, or null when it has no BSSID or an unknown security type. */
    @Nullable
    public static CdmWifiDevice fromJson(JSONObject json) {
        // Both a missing and an empty bssid reject the whole entry.
        String bssid = json.optString("bssid", "");
        if (bssid.isEmpty()) {
            return null;
        }
        CdmWifiSecurityType securityType;
        try {
            // A missing key counts as OPEN. valueOf is case-sensitive, so "open" or an unknown
            // name throws IllegalArgumentException and the entry is rejected.
            securityType = CdmWifiSecurityType.valueOf(json.optString("securityType", "OPEN"));
        } catch (IllegalArgumentException e) {
            return null;
        }
        String ssid = json.optString("ssid", "");
        // optInt and optLong fall back to 0 when the key is missing or cannot be read as a number.
        return new Builder().setBssid(bssid).setSsid(ssid.isEmpty() ? null : ssid)
                .setSecurityType(securityType).setFrequency(json.optInt("frequency", 0))
                .setUpdateTime(json.optLong("updateTime", 0L)).build();
    }

    public static final class Builder {
        private String bssid;
        private String ssid;
        /**
         * Unset fields build as OPEN security, null BSSID and SSID, and 0 frequency and time.
         */
        private CdmWifiSecurityType securityType = CdmWifiSecurityType.OPEN;
        private int frequency;
        private long updateTime;

        public Builder setBssid(String bssid) {
            this.bssid = bssid;
            return this;
        }

        public Builder setSsid(@Nullable String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setSecurityType(CdmWifiSecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        public Builder setFrequency(int frequency) {
            this.frequency = frequency;
            return this;
        }

        public Builder setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public CdmWifiDevice build() {
            return new CdmWifiDevice(this);
        }
    }
}
