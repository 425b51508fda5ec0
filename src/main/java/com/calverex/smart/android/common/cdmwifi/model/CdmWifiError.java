/*
 * Why a local-only Wi-Fi connection through CdmWifiConnector failed.
 */
package com.calverex.smart.android.common.cdmwifi.model;

import androidx.annotation.Keep;

@Keep
public enum CdmWifiError {
    RELEASED,
    PERMISSION_DENIED,
    WIFI_DISABLED,
    CONNECT_FAILED,
    NETWORK_UNAVAILABLE
}
