/*
 * Told when Wi-Fi is switched on or off (NetworkStateMonitor).
 */
package com.calverex.smart.earphone.enhance.common.api

interface WifiListener {
    fun onWifiConnected()

    fun onWifiDisconnected()
}
