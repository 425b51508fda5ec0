/*
 * Holds one Wi-Fi network's ssid, rssi, security value and an optional signal strength level, and
 * is Serializable. signalLevel returns the supplied level if one is set, and otherwise maps rssi
 * onto 0–4.
 */
package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

/**
 * Wi-Fi ssid 相關參數
 */
class ThingActiveWifiInfoBean(
    /**
     * get ssid
     */
    val ssid: String? = null,
    /**
     * get rssi
     */
    val rssi: Int = 0,
    /**
     * get sec
     */
    val sec: Int = 0,
    /**
     * get signal strength level, negative when not set
     */
    val signalStrengthLevel: Int = -1
) : Serializable {

    /**
     * get signal level, derived from rssi when no signal strength level is set
     */
    val signalLevel: Int
        get() {
            // Any level of zero or more wins, so only the -1 default falls through to the rssi
            // mapping.
            if (signalStrengthLevel >= 0) return signalStrengthLevel
            var signalLevel = 0
            // Ranges include the lower bound and exclude the upper one: rssi -70 gives 2, while
            // below -88 or 1 and above gives 0.
            if (rssi >= -88 && rssi < -77) {
                signalLevel = 1
            } else if (rssi >= -77 && rssi < -66) {
                signalLevel = 2
            } else if (rssi >= -66 && rssi < -55) {
                signalLevel = 3
            } else if (rssi >= -55 && rssi < 1) {
                signalLevel = 4
            }
            return signalLevel
        }

    override fun toString(): String {
        return "ThingActiveWifiInfoBean(ssid:" + ssid +
                ",rssi:" + rssi +
                ",sec:" + sec +
                ",signalStrengthLevel:" + signalStrengthLevel +
                ")"
    }
}
