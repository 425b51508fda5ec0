/*
 * Relays P2P camera callbacks to an optional CamCameraListener. YUV frames that carry a
 * ThingVideoFrameInfo are unpacked into the wider overload, which posts the frame timestamp. They
 * are then checked against the cached size and codec, and a size callback is posted only when one
 * of them changes. Session status changes are posted the same way and also reported to
 * EventTracker2. Every listener call runs as a task on Schedulers.getSingleScheduler(), not
 * on the callback thread.
 */
package unnamed

import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.panelimpl.binocular.data.repos.CamCameraListener
import java.nio.ByteBuffer

class CameraFrameRelay(
    private val devId: String?,
    private val cameraListener: CamCameraListener?
) : AbsP2pCameraListener() {
    /**
     * These hold the nWidth, nHeight and codecId of the last notified frame; because they start at
     * 0, the first frame with any nonzero value triggers a notification.
     */
    private var width = 0
    private var height = 0
    private var codecId = 0

    override fun receiveFrameDataForMediaCodec(
        avChannel: Int,
        buf: ByteArray,
        length: Int,
        pFrmNo: Int,
        pFrmInfoBuf: ByteArray,
        isIframe: Boolean,
        codecId: Int
    ) {
        // Encoded frames pass straight to the base class; nothing is relayed to the listener from
        // here.
        super.receiveFrameDataForMediaCodec(avChannel, buf, length, pFrmNo, pFrmInfoBuf, isIframe, codecId)
    }

    override fun onReceiveFrameYUVData(
        sessionId: Int,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        videoFrameInfo: ThingVideoFrameInfo?,
        camera: Any?
    ) {
        // Frames without info are dropped, so neither the timestamp callback nor the size callback
        // fires for them.
        videoFrameInfo ?: return
        // This is queued before any size task below, so a frame's timestamp callback is submitted
        // first.
        onReceiveFrameYUVData(
            sessionId, y, u, v,
            videoFrameInfo.width,
            videoFrameInfo.height,
            videoFrameInfo.frameRate,
            videoFrameInfo.isKeyFrame,
            videoFrameInfo.timeStamp,
            videoFrameInfo.progress,
            videoFrameInfo.duration,
            camera
        )
        // Notify the listener only when the resolution or codec changes
        if (width != videoFrameInfo.nWidth
            || height != videoFrameInfo.nHeight
            || codecId != videoFrameInfo.codecId
        ) {
            // The cache is updated before posting, so frames of 1280x720, 1280x720 and 1920x1080
            // notify twice, on the first and third frame.
            width = videoFrameInfo.nWidth
            height = videoFrameInfo.nHeight
            codecId = videoFrameInfo.codecId
            Schedulers.getSingleScheduler().execute {
                val listener = cameraListener
                if (listener != null) {
                    listener.b(videoFrameInfo.nWidth, videoFrameInfo.nHeight)
                }
            }
        }
    }

    override fun onReceiveFrameYUVData(
        sessionId: Int,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        width: Int,
        height: Int,
        nFrameRate: Int,
        nIsKeyFrame: Int,
        timestamp: Long,
        nProgress: Long,
        nDuration: Long,
        camera: Any?
    ) {
        Schedulers.getSingleScheduler().execute {
            val listener = cameraListener
            if (listener != null) {
                listener.a(timestamp)
            }
        }
    }

    override fun onSessionStatusChanged(camera: Any, sessionId: Int, sessionStatus: Int) {
        Schedulers.getSingleScheduler().execute {
            val listener = cameraListener
            if (listener != null) {
                listener.onSessionStatusChanged(sessionId, sessionStatus)
            }
        }
        // This runs for every status value, always with START, and is tagged with this instance's
        // identity hash.
        EventTracker2.reportEvent(
            devId,
            CameraDpTypes.CameraDpType.SESSION,
            CameraDpTypes.EventAction.START,
            System.identityHashCode(this)
        )
    }
}
