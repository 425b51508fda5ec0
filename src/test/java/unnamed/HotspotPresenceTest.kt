/*
 * Checks how a hotspot connect presenter sets the shared hotspot state from Wi-Fi scans, using
 * SSID prefixes read from the dynamicAddHotspots switch. The state reads 2 before any scan, 1
 * after a scan that holds an SSID starting with Dev-, and 0 once the results hold only another
 * network.
 */
package unnamed

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Looper
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowScanResult

@RunWith(RobolectricTestRunner::class)
class HotspotPresenceTest {

    @Test
    fun scanStateIsNoneUntilScannedThenWhetherADeviceHotspotIsSeen() {
        val app = RuntimeEnvironment.getApplication()
        // The switch value is a JSON array of SSID prefixes; Dev-1A2B matches Dev-.
        app.getSharedPreferences("feature_switch", Context.MODE_PRIVATE).edit().putString("dynamicAddHotspots", "[\"Dev-\"]").commit()
        val presenter = HotspotConnectPresenter()
        presenter.checkHotspotInScan()
        assertEquals(2, HotspotManager.getInstance().hotspotState)

        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Two results: a secured network named Home and an open one whose SSID has the prefix.
        shadowOf(wifi).setScanResults(listOf(ShadowScanResult.newInstance("Home", "00:11", "WPA2-PSK", -50, 2412), ShadowScanResult.newInstance("Dev-1A2B", "00:12", "", -60, 2437)))
        presenter.startScan()
        // Idling lets the scan results reach the presenter.
        shadowOf(Looper.getMainLooper()).idle()
        presenter.checkHotspotInScan()
        assertEquals(1, HotspotManager.getInstance().hotspotState)

        // Setting results on the presenter directly bypasses the Wi-Fi manager.
        presenter.setScanResults(listOf(WifiScanBean().apply { ssid = "Home" }))
        presenter.checkHotspotInScan()
        assertEquals(0, HotspotManager.getInstance().hotspotState)
    }
}
