/*
 * Hears the connector's Wi-Fi connection come and go, and its signal changes.
 */
package com.calverex.smart.android.common.cdmwifi.callback;

import androidx.annotation.NonNull;

public interface ICdmWifiConnectionListener {
    void onWifiConnected(@NonNull String ssid, @NonNull String bssid);

    void onWifiDisconnected(@NonNull String ssid, @NonNull String bssid);

    void onCapabilitiesChanged(@NonNull String ssid, int rssi);
}
