/*
 * Stand-in for the Wi-Fi input page's callback that receives the Wi-Fi names a device reported.
 */
package com.calverex.smart.activator.input.wifi.inter

interface WifiRequestCallback {
    fun a(ssids: List<String>)
}
