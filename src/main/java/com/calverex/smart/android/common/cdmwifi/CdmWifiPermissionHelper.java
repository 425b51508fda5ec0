/*
 * Checks what a local Wi-Fi network request needs: the Wi-Fi state and change permissions plus
 * nearby-Wi-Fi access (fine location before Android 13), and Wi-Fi switched on.
 */
package com.calverex.smart.android.common.cdmwifi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

final class CdmWifiPermissionHelper {
    private CdmWifiPermissionHelper() {
    }

    static boolean hasAllPermissions(Context context) {
        String nearby = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.NEARBY_WIFI_DEVICES : Manifest.permission.ACCESS_FINE_LOCATION;
        for (String permission : new String[] {Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, nearby}) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    static boolean isWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }
}
