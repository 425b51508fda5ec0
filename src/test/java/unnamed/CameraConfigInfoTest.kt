/*
 * Checks that camera configuration is queried through the camera SDK, kept per device id, and read
 * back by later getCameraConfig calls. Two devices in the home data differ only in p2p_type, and
 * this gives one successful query and one failing with -1301. The results are read only after the
 * main looper is idled, so that callbacks posted there have run. Saving a CameraInfoBean then
 * changes what the same device's config reports.
 */
package unnamed

import android.os.Looper
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.ipccamerasdk.bean.CameraInfoBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A camera's configuration as the camera SDK hands it out: queried, kept per device, read back. */
@RunWith(RobolectricTestRunner::class)
class CameraConfigInfoTest {

    /**
     * Only the p2p_type dp is set, so that value alone separates the two cameras' outcomes.
     */
    private fun camera(devId: String, provider: Int) = DeviceBean().apply {
        setDevId(devId)
        dps = mutableMapOf<String, Any>("p2p_type" to provider)
    }

    @Test
    fun queriedConfigIsKeptAndReadBackPerCamera() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 7701L
            deviceList = listOf(camera("cam9", 9), camera("cam4", 4))
        })
        val results = mutableListOf<String>()
        val callback = object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) { results.add("ok") }
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) { results.add("failed $errCode") }
        }
        val sdk = ThingIPCSdk.getCameraInstance()
        sdk.getCameraConfig("cam9").queryCameraConfig("cam9", callback)
        sdk.getCameraConfig("cam4").queryCameraConfig("cam4", callback)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ok", "failed -1301"), results)

        val config = sdk.getCameraConfig("cam9")
        assertEquals(12, config.maxScaleFactor)
        assertEquals(4, config.defaultDefinition)
        assertTrue(config.isSupportChangeTalkBackMode)
        assertFalse(sdk.getCameraConfig("cam4").isSupportChangeTalkBackMode)

        (config as CameraConfigInfo).saveCameraInfo(CameraInfoBean().apply { localStorage = 2 })
        assertTrue(sdk.getCameraConfig("cam9").isSupportPlaybackDownload)
    }

    @Test
    fun aConfigWithTalkModesButNoHardwareListIsStillSaved() {
        // No device cam5 is put in this test. Audio attributes with a call mode but no hardware
        // list must not stop the save, since localStorage 2 still shows up as playback download
        // support.
        val config = ThingIPCSdk.getCameraInstance().getCameraConfig("cam5") as CameraConfigInfo
        config.saveCameraInfo(CameraInfoBean().apply {
            localStorage = 2
            audioAttributes = CameraInfoBean.AudioAttributes().apply { callMode = listOf(1) }
        })
        assertTrue(ThingIPCSdk.getCameraInstance().getCameraConfig("cam5").isSupportPlaybackDownload)
    }
}
