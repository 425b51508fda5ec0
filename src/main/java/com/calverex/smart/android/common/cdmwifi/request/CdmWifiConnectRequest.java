/*
 * A request to join one Wi-Fi network locally (no internet): SSID, optional BSSID, password,
 * security and how long to wait for the network.
 */
package com.calverex.smart.android.common.cdmwifi.request;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.common.cdmwifi.model.CdmWifiSecurityType;

/**
 * Immutable value object; the constructors store their arguments as given, without checks.
 */
@Keep
public final class CdmWifiConnectRequest {
    /**
     * 30 seconds, in milliseconds.
     */
    public static final long DEFAULT_TIMEOUT_MS = 30_000L;

    private final String ssid;
    private final String bssid;
    private final String password;
    private final CdmWifiSecurityType securityType;
    private final long timeoutMs;

    /**
     * Nothing is validated: a timeout of 0 or below is kept as given, and a null bssid or password
     * is allowed.
     */
    public CdmWifiConnectRequest(@NonNull String ssid, @Nullable String bssid, @Nullable String password,
                                 @NonNull CdmWifiSecurityType securityType, long timeoutMs) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.securityType = securityType;
        this.timeoutMs = timeoutMs;
    }

    public CdmWifiConnectRequest(@NonNull String ssid, @Nullable String password,
                                 @NonNull CdmWifiSecurityType securityType) {
        // The short form has no BSSID and uses the 30-second default timeout.
        this(ssid, null, password, securityType, DEFAULT_TIMEOUT_MS);
    }

    @NonNull
    public String getSsid() {
        return ssid;
    }

    @Nullable
    public String getBssid() {
        return bssid;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    @NonNull
    public CdmWifiSecurityType getSecurityType() {
        return securityType;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }
}
