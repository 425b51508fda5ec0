/*
 * Result of one CdmWifiConnector.connect call, delivered on the main thread.
 */
package com.calverex.smart.android.common.cdmwifi.callback;

import android.net.Network;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.cdmwifi.model.CdmWifiError;

public interface ICdmWifiConnectCallback {
    void onConnecting(@NonNull String ssid);

    void onConnectSuccess(@NonNull Network network, @NonNull String ssid, @NonNull String bssid);

    void onConnectFailed(@NonNull CdmWifiError error, @NonNull String message);
}
