/*
 * What the Wi-Fi input is opened with: the networks a Matter device sees, whether skipping is
 * offered, whether to type a hidden network by hand, and the reached device.
 */
package com.calverex.smart.activator.input.wifi.bean

import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.WiFiScanResult

class InputWifiParams {
    var openManualPage = false
    var matter = false
    var showSkip = false
    var matterWifiList: List<WiFiScanResult> = emptyList()
    var connectResult: ConnectResult? = null
}
