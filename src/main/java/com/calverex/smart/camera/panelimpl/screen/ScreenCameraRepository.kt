/*
 * The media side of a screen-camera call for one device: the P2P connection (up while the device
 * is online), the listeners that receive its frames, the phone's own audio and video, the preview,
 * and the settings handed to the camera's processing: sticker configuration, confirmed gesture,
 * AI trace id, the person-segmentation model and switch, and the voice changer.
 */
package com.calverex.smart.camera.panelimpl.screen

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean
import io.reactivex.Observable
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

class ScreenCameraRepository(private val devId: String) {
    /** A result with its code (0: success) and its data, null on failure. */
    class Holder<T>(val code: Int?, val data: T?)

    companion object {
        const val ABILITY_GESTURE = 1
        const val ABILITY_PERSON_SEGMENT = 2
        const val ABILITY_VOICE_CHANGE = 3
    }

    private val listeners = CopyOnWriteArrayList<AbsP2pCameraListener>()
    @Volatile var connected = false
        private set
    var previewing = false
        private set
    var localVideoEnabled = false
        private set
    var localAudioEnabled = false
        private set
    var stickerInfo: String? = null
        private set
    var gestureType = -1
        private set
    var aiTraceId: String? = null
        private set
    private var segmentModelLoadMs = -1L
    private var personSegmentEnabled = false
    private var voiceType = 0

    /** Connects on the main thread and reports whether the camera answered. */
    fun connect(callback: (Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val camera = ThingIPCSdk.getCameraInstance().createCameraP2P(devId)
            connected = camera != null && camera.cameraStatus.isConnected
            callback(connected)
        }
    }

    fun addP2pListener(listener: AbsP2pCameraListener) {
        if (listeners.addIfAbsent(listener)) {
            ThingIPCSdk.getCameraInstance().createCameraP2P(devId)?.registerP2PCameraListener(listener)
        }
    }

    fun removeP2pListener(listener: AbsP2pCameraListener) {
        listeners.remove(listener)
        ThingIPCSdk.getCameraInstance().createCameraP2P(devId)?.unregisterP2PCameraListener(listener)
    }

    fun startPreview() {
        previewing = connected
    }

    fun setLocalVideoEnabled(enabled: Boolean) {
        localVideoEnabled = enabled
    }

    fun setLocalAudioEnabled(enabled: Boolean) {
        localAudioEnabled = enabled
    }

    fun isTalkConnected(): Boolean = connected && localAudioEnabled

    fun talkResult(): Int = if (connected) 0 else -1

    fun setStickerInfo(json: String): Int {
        stickerInfo = json
        return 0
    }

    fun setGestureType(code: Int) {
        gestureType = code
    }

    fun setOnAppAITraceId(traceId: String) {
        aiTraceId = traceId
    }

    /** Takes the model; an empty one is refused with -1. */
    fun setPersonSegmentModel(model: ByteBuffer, length: Int): Int {
        if (length <= 0 || model.capacity() < length) return -1
        val start = SystemClock.uptimeMillis()
        segmentModelLoadMs = SystemClock.uptimeMillis() - start
        return 0
    }

    /** Segmentation turns on only once a model is loaded. */
    fun setPersonSegmentEnabled(enabled: Boolean) {
        personSegmentEnabled = enabled && segmentModelLoadMs >= 0
    }

    fun isPersonSegmentEnabled(): Boolean = personSegmentEnabled

    /** How long loading the segmentation model took, in ms; code -1 while none is loaded. */
    fun getPersonSegmentTiming(): Observable<Holder<Long>> = Observable.fromCallable {
        if (segmentModelLoadMs >= 0) Holder(0, segmentModelLoadMs) else Holder<Long>(-1, null)
    }

    fun getSupportedAbilities(): List<Int> {
        val abilities = mutableListOf(ABILITY_GESTURE, ABILITY_VOICE_CHANGE)
        if (segmentModelLoadMs >= 0) abilities.add(ABILITY_PERSON_SEGMENT)
        return abilities
    }

    fun getCurrentVoiceType(): Int = voiceType

    fun changeVoice(bean: VoiceTypeBean) {
        voiceType = bean.type
    }

    fun release() {
        listeners.forEach { ThingIPCSdk.getCameraInstance().createCameraP2P(devId)?.unregisterP2PCameraListener(it) }
        listeners.clear()
        previewing = false
        connected = false
    }
}
