/*
 * Handles a start-recording device message. It reads the folder path, rotation, caller and play
 * mode from the event params, then starts a local MP4 recording on the event's camera P2P object.
 * If EnhancedDeviceChecker reports the device as enhanced, it builds a config object with
 * timestamp-based names for the plain and enhanced video and thumbnail. Other devices use the
 * path-based call. Either way, the result reaches the caller through a RecordResultCallback that
 * wraps the given callback.
 */
package unnamed

import com.calverex.smart.camera.ipccamerasdk.bean.P2PRecordStartConfig
import com.calverex.smart.camera.ipccamerasdk.bean.PlayBackRecordParams
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P
import com.calverex.smart.camera.skt.api.msg.HandleEventResultCallback
import com.calverex.smart.ipc.yuv.monitor.utils.log.L

class StartRecordEventHandler : AbstractEventHandler() {
    private companion object {
        private const val TAG = "StartRecordEvent"

        private const val KEY_FOLDER_PATH = "folderPath"
        private const val KEY_ROTATE_MODE = "rotateMode"
        private const val KEY_CALLER = "caller"
        private const val KEY_PLAY_MODE = "playMode"
        private const val PLAY_MODE_PLAYBACK = "playback"
    }

    override fun handle(event: DeviceMessage, resultCallback: HandleEventResultCallback) {
        val folderPathArg = event.params[KEY_FOLDER_PATH]
        if (folderPathArg !is String) {
            // If folderPath is missing or not a String, it reports -1310 and returns before
            // touching the camera.
            resultCallback.onResult(-1310, null)
            return
        }
        val renderView = event.cameraContext.cameraP2P
        // Falls back to 0 when rotateMode is absent or not an Int, so a Long or String value is
        // ignored.
        val rotateMode =
            if (event.params[KEY_ROTATE_MODE] is Int) {
                (event.params[KEY_ROTATE_MODE] as Int)
            } else {
                0
            }
        val fileFolderPath = event.params[KEY_FOLDER_PATH] as String
        // A missing or non-string caller becomes an empty string and is only used for logging.
        val caller = (event.params[KEY_CALLER] as? String).orEmpty()

        // Only the exact string "playback" selects PLAYBACK. Any other value, or none at all,
        // selects LIVE.
        val playMode = if (event.params[KEY_PLAY_MODE] is String &&
            event.params[KEY_PLAY_MODE] == PLAY_MODE_PLAYBACK) {
            ICameraP2P.PLAYMODE.PLAYBACK
        } else {
            ICameraP2P.PLAYMODE.LIVE
        }
        // Runs on both paths, before either start call.
        renderView.setRecordMute(playMode)

        L.i(TAG, "startRecordLocalMp4 caller=$caller, devId=${event.devId}, enhanced=${EnhancedDeviceChecker.isDeviceSupported(event.devId)}")

        if (EnhancedDeviceChecker.isDeviceSupported(event.devId)) {
            // One millisecond timestamp T names all four files: T.mp4, T.jpg, T_enhanced.mp4 and
            // T_enhanced.jpg.
            val fileName = System.currentTimeMillis().toString()

            val tmpConfig = PlayBackRecordParams()
            tmpConfig.folderPath = fileFolderPath
            tmpConfig.mp4FileName = "$fileName.mp4"
            tmpConfig.thumbFileName = "$fileName.jpg"

            tmpConfig.setAiFrameFileName("${fileName}_enhanced.mp4")
            tmpConfig.setAiThumbnailFileName("${fileName}_enhanced.jpg")
            tmpConfig.rotate = rotateMode

            val config = P2PRecordStartConfig()
            config.setInvokeJsonMethod(true)
            config.params = tmpConfig

            L.i(TAG, "startRecord enhanced, devId=${event.devId}, path=$fileFolderPath, fileName=$fileName")
            renderView.startRecordLocalMp4(config, RecordResultCallback(resultCallback))
        } else {
            L.i(TAG, "startRecord normal, devId=${event.devId}, path=$fileFolderPath, rotate=$rotateMode")
            // This path passes only the folder, the app context and the rotation. No file names
            // are set here.
            renderView.startRecordLocalMp4(
                fileFolderPath,
                PlaybackDefaults.getAppContext(),
                rotateMode,
                RecordResultCallback(resultCallback)
            )
        }
    }
}
