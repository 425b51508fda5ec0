/*
 * Drives StartRecordEventHandler with DeviceMessages to see which recording call it makes on the
 * camera and what code it returns. The local Camera answers every start request with success and
 * records which overload ran. It stores a P2PRecordStartConfig for the enhanced path and a
 * folder@rotate string for the plain path. Devices are first put into the SDK home data, because
 * the handler looks the device up by id and its product category decides the path.
 */
package unnamed

import android.content.Context
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.ipccamerasdk.bean.P2PRecordStartConfig
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.calverex.smart.camera.skt.api.msg.HandleEventResultCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.ProductBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartRecordEventHandlerTest {
    /** A camera that starts every recording it is asked for and remembers how. */
    class Camera : ICameraP2P<Any> {
        /**
         * Requests are kept in call order so the test can tell the two overloads apart.
         */
        val started = mutableListOf<Any>()
        override fun setAIFrameFeature(featureJson: String?) {}
        override fun handleImageWithAIModel(image: String?, modelJson: String?) = 0
        override fun setRecordMute(playMode: ICameraP2P.PLAYMODE?) {}
        override fun startRecordLocalMp4(config: P2PRecordStartConfig, callback: OperationDelegateCallBack) {
            started.add(config)
            // The "rec" payload is expected to come back to the caller with code 0.
            callback.onSuccess(1, 2, "rec")
        }
        override fun startRecordLocalMp4(folderPath: String, context: Context?, rotate: Int, callback: OperationDelegateCallBack) {
            started.add("$folderPath@$rotate")
            callback.onSuccess(1, 2, "rec")
        }
    }

    @Test
    fun aRecordingStartsInTheGivenFolderWithEnhancedFilesForAnEnhancedCamera() {
        // Device rc1 has category sp, which is the enhanced-camera case.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 9351; deviceList = listOf(DeviceBean().apply { devId = "rc1"; productBean = ProductBean().apply { category = "sp" } }) })
        val camera = Camera()
        val results = mutableListOf<Pair<Int, Any?>>()
        val answer = HandleEventResultCallback { code, data -> results.add(code to data) }
        val handler = StartRecordEventHandler()

        // With no folderPath, the handler answers -1310 with no data and starts no recording.
        handler.handle(DeviceMessage("rc1", mapOf("rotateMode" to 90), DeviceMessage.CameraContext(camera)), answer)
        handler.handle(DeviceMessage("rc1", mapOf("folderPath" to "/rec", "rotateMode" to 90), DeviceMessage.CameraContext(camera)), answer)
        // Device "none" is in no home, so it takes the plain overload with folder and rotation.
        // That request is what ends up as started[1].
        handler.handle(DeviceMessage("none", mapOf("folderPath" to "/rec", "rotateMode" to 90), DeviceMessage.CameraContext(camera)), answer)

        assertEquals(listOf(-1310 to null, 0 to "rec", 0 to "rec"), results)
        val params = (camera.started[0] as P2PRecordStartConfig).params
        assertEquals("/rec", params.folderPath)
        // The enhanced file name is the mp4 name with .mp4 replaced by _enhanced.mp4. For example,
        // clip.mp4 gives clip_enhanced.mp4.
        assertTrue(params.aiFrameFileName == params.mp4FileName.removeSuffix(".mp4") + "_enhanced.mp4")
        assertEquals("/rec@90", camera.started[1])
    }

    @Test
    fun aDeviceThatIsNoCameraRecordsWithoutEnhancedFiles() {
        // Category cz is not the camera case, so even a known device takes the plain overload.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 9352; deviceList = listOf(DeviceBean().apply { devId = "plug1"; productBean = ProductBean().apply { category = "cz" } }) })
        val camera = Camera()
        StartRecordEventHandler().handle(DeviceMessage("plug1", mapOf("folderPath" to "/rec", "rotateMode" to 90), DeviceMessage.CameraContext(camera)), HandleEventResultCallback { _, _ -> })
        assertEquals(listOf<Any>("/rec@90"), camera.started)
    }
}
