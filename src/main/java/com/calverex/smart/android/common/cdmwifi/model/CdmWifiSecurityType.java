/*
 * Security of a Wi-Fi network that the app connects a device through: open, WPA2 personal or
 * WPA3 personal.
 */
package com.calverex.smart.android.common.cdmwifi.model;

import androidx.annotation.Keep;

@Keep
public enum CdmWifiSecurityType {
    OPEN,
    WPA2_PSK,
    WPA3
}
