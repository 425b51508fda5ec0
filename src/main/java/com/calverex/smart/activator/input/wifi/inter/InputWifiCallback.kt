/*
 * Hears the Wi-Fi network chosen (or how the input was left).
 */
package com.calverex.smart.activator.input.wifi.inter

import unnamed.WifiClickType

interface InputWifiCallback {
    fun onResult(ssid: String?, password: String?, clickType: WifiClickType)
}
