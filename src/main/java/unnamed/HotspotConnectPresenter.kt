/*
 * Keeps the latest Wi-Fi scan results, either from its own scan or from a caller, and reports
 * whether any stored SSID matches. Scan results arrive later by callback, so a check made before
 * onSuccess runs sees the older list, or reports state 2 if none was stored.
 */
package unnamed

import com.calverex.smart.android.common.scanhelper.WifiScanHelper
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.sdk.api.IThingDataCallback

class HotspotConnectPresenter {
    private var scanResults: List<WifiScanBean>? = null

    fun checkHotspotInScan() {
        L.d("buried", "HotspotConnectPresenter")
        val list = scanResults
        // 2: no scan results stored, 1: a hotspot was found, 0: none was found
        var state = 2
        if (list != null) {
            var found = false
            if (!list.isEmpty()) {
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    if (SsidMatcher.matches(ThingBaseSdk.getApplication(), iterator.next().ssid)) {
                        found = true
                        break
                    }
                }
            }
            // An empty stored list reports 0, not 2.
            state = if (found) 1 else 0
        }
        HotspotManager.getInstance().reportHotspotState(state)
    }

    fun startScan() {
        // Any scan already running is stopped before the new one starts.
        WifiScanHelper.getInstance().stopScan()
        WifiScanHelper.getInstance().startScanWithType(ThingBaseSdk.getApplication().getApplicationContext(), 4, object : IThingDataCallback<List<WifiScanBean>> {
            fun handleScanResults(data: List<WifiScanBean>) {
                // Replaces earlier results even when data is empty, unlike setScanResults.
                scanResults = data
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // Errors are only logged, and the stored results stay as they were.
                L.e("errorCode " + errorCode + " / errorMsg = " + errorMessage, "HotspotConnectPresenter")
            }

            override fun onSuccess(result: List<WifiScanBean>) {
                handleScanResults(result)
            }
        })
    }

    fun setScanResults(scanBeanList: List<WifiScanBean>?) {
        // Null or empty input is ignored, so the earlier list, or null, stays stored.
        if (scanBeanList != null && !scanBeanList.isEmpty()) {
            scanResults = scanBeanList
        }
    }
}
