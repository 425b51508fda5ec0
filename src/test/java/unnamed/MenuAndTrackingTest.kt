/*
 * Covers two home-page rules. The IPC menu is visible only when a preference switch is on and the
 * home's camera count reaches a stored threshold. A face-detection result is passed to the camera
 * event report service with its code. The menu test adds three cameras to a home, then rewrites
 * the two preferences before each `resolveVisibility` call.
 */
package unnamed

import android.content.Context
import com.calverex.smart.android.base.database.StorageHelper
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService
import com.calverex.smart.ipc.panel.standin.CameraEventReportStandIn
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ProductBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home menu rule and face-detection tracking. */
@RunWith(RobolectricTestRunner::class)
class MenuAndTrackingTest {

    @Test
    fun ipcMenuShowsOnceEnoughCamerasAreInTheHome() {
        val data = ThingHomeSdk.getDataInstance()
        // The first stored home is reused when there is one, otherwise a new home 9101 is made, so
        // `before` may already count cameras.
        val home = data.firstHomeBean ?: HomeBean().apply { homeId = 9101L }
        val api = (ServiceLocator.getService(AbsDeviceDataService::class.java.name) as AbsDeviceDataService).deviceDataApi
        val before = api.ipcDeviceCount
        // Three devices of product category "sp" are added, which raises the API's IPC count from
        // `before` to `before + 3`.
        home.deviceList = home.deviceList + List(3) { i ->
            DeviceBean().apply {
                devId = "ipc-menu-$i"
                productBean = ProductBean().apply { category = "sp" }
            }
        }
        data.putHome(home)
        // `visible` returns null if `resolveVisibility` does not call back before returning,
        // because `shown` is read right after the call.
        fun visible(switchOn: Boolean, threshold: Int): Boolean? {
            RuntimeEnvironment.getApplication().getSharedPreferences(StorageHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("ipc_switch", switchOn).putInt("ipc_threshold", threshold).commit()
            var shown: Boolean? = null
            IpcMenuVisibilityHandler().resolveVisibility(home.homeId, null) { shown = it }
            return shown
        }
        // The count equals the threshold, so the menu shows. With `before + 4` the count is one
        // short and it hides. A threshold of 0 also hides it, and with the switch off it hides
        // even at threshold 1.
        assertEquals(true, visible(true, before + 3))
        assertEquals(false, visible(true, before + 4))
        assertEquals(false, visible(true, 0))
        assertEquals(false, visible(false, 1))
    }

    @Test
    fun faceDetectionResultIsReportedWithItsCode() {
        // The registered report service is the `CameraEventReportStandIn`, whose `reports` list
        // records each report's value map.
        val service = ServiceLocator.getService(AbsCameraEventReportService::class.java.name) as CameraEventReportStandIn
        FaceDetectionTrack.reportResult("0")
        // The code passed to `reportResult` appears unchanged under `result_code` in the latest
        // report.
        assertEquals("0", service.reports.last().value["result_code"])
    }
}
