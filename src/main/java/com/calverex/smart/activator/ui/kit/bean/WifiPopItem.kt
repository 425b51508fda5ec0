/*
 * The Wi-Fi networks of the pairing pick list. wifiType is 1 for 2.4 GHz, 2 for 5 GHz, anything
 * else for both; isFirst and isBottom mark the ends of a band's run; isEmpty marks the row shown
 * when no network was found.
 */
package com.calverex.smart.activator.ui.kit.bean

sealed class WifiPopItem {

    data class WifiItem(
        var isFirst: Boolean = false,
        var isBottom: Boolean = false,
        val isEmpty: Boolean = false,
        val ssid: String?,
        val isNeedPwd: Boolean,
        val wifiType: Int,
        val signingLevel: Int
    ) : WifiPopItem()
}
