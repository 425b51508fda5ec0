/*
 * The phone's Wi-Fi connection: getCurrentSsid is the name of the network it is joined to, without
 * the quotes Android puts around it, or "" when it is joined to none. openWifiSettings opens the
 * phone's Wi-Fi settings, where the user joins another network.
 */
package com.calverex.smart.activator.ui.kit.utils.wifiutil

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.provider.Settings
import unnamed.ServiceLocator

object Wifi {
    private const val UNKNOWN_SSID = "<unknown ssid>"

    @JvmStatic
    fun getCurrentSsid(): String {
        val wifi = ServiceLocator.getApplication()?.applicationContext
            ?.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return ""
        val ssid = wifi.connectionInfo?.ssid ?: return ""
        return if (ssid == UNKNOWN_SSID) "" else ssid.removeSurrounding("\"")
    }

    @JvmStatic
    fun openWifiSettings() {
        ServiceLocator.getApplication()?.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
