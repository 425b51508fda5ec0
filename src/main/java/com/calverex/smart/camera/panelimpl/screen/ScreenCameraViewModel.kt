/*
 * The view model of a screen-camera call: the call and its device, the connection to the camera,
 * answering, the preview and the call's state. The camera connects when the call screen asks
 * (connect); once it is up, the preview starts unless the call must first be accepted
 * (shouldWaitForAccept). Remote frames reach onRemoteVideoFrame; the screen hands in the phone's
 * own frames (onLocalVideoFrameRecved) and network changes, and calls releasePanel when it closes.
 * An ended call (ENDED, NETWORK_ERROR)
 * runs onCallEnded once. The screen's lifecycle owner is not kept: the model outlives the screen
 * that made it (a rotation).
 */
package com.calverex.smart.camera.panelimpl.screen

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.panelimpl.screen.bean.ThingCallUIState
import com.calverex.smart.camera.panelimpl.screen.bean.VideoTalkStatus
import java.nio.ByteBuffer
import unnamed.AppContext
import unnamed.SafeMutableLiveData

open class ScreenCameraViewModel(private val devId: String, owner: LifecycleOwner) : ViewModel() {
    private val repository = ScreenCameraRepository(devId)
    private val manager = ScreenCameraDeviceManager(devId)
    private var call: ThingCall? = null
    @Volatile
    private var accepted = false
    private val callState = SafeMutableLiveData(ThingCallUIState.INCOMING)
    private val talkStatus = SafeMutableLiveData<VideoTalkStatus>()
    private val previewing = SafeMutableLiveData(false)

    private val frameRelay = object : AbsP2pCameraListener() {
        override fun onReceiveFrameYUVData(
            sessionId: Int, y: ByteBuffer?, u: ByteBuffer?, v: ByteBuffer?, width: Int, height: Int,
            nFrameRate: Int, nIsKeyFrame: Int, timestamp: Long, nProgress: Long, nDuration: Long, camera: Any?
        ) = onRemoteVideoFrame(sessionId, y, u, v, width, height, timestamp)
    }

    init {
        repository.addP2pListener(frameRelay)
    }

    fun setCall(call: ThingCall?) {
        this.call = call
    }

    fun currentCall(): ThingCall? = call

    fun currentDevId(): String = devId

    fun cameraRepository(): ScreenCameraRepository = repository

    /** Null while the device is not in the home. */
    fun deviceManager(): ScreenCameraDeviceManager? =
        if (ThingIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId) != null) manager else null

    fun getCallState(): LiveData<ThingCallUIState> = callState

    fun isPreviewing(): LiveData<Boolean> = previewing

    fun isAccepted(): Boolean = accepted

    fun isConnected(): Boolean = repository.connected

    fun isCallEnded(): Boolean =
        callState.value == ThingCallUIState.ENDED || callState.value == ThingCallUIState.NETWORK_ERROR

    fun isInCall(): Boolean = accepted && !isCallEnded()

    fun isTalkConnected(): Boolean = repository.isTalkConnected()

    fun talkResult(): Int = repository.talkResult()

    fun videoTalkStatus(): MutableLiveData<VideoTalkStatus> = talkStatus

    fun defaultDeviceName(): String = AppContext.get().getString(com.calverex.smart.R.string.ipc_door_lock_default_name)

    /** Connects to the camera; onConnected follows on the main thread once it answers. */
    fun connect() {
        repository.connect { ok -> if (ok) onConnected() }
    }

    open fun accept(mContext: Context, video: Boolean, shouldOpenCamera: Boolean) {
        accepted = true
        repository.setLocalAudioEnabled(true)
        repository.setLocalVideoEnabled(video && shouldOpenCamera)
        if (isConnected() && previewing.value != true) startPreview()
    }

    open fun shouldWaitForAccept(): Boolean = false

    open fun onConnected() {
        if (accepted || !shouldWaitForAccept()) startPreview()
    }

    open fun startPreview() {
        repository.startPreview()
        previewing.postValue(repository.previewing)
    }

    fun updateCallState(state: ThingCallUIState) {
        val wasEnded = isCallEnded()
        callState.postValue(state)
        if (!wasEnded && (state == ThingCallUIState.ENDED || state == ThingCallUIState.NETWORK_ERROR)) onCallEnded()
    }

    fun setLocalVideoEnabled(enabled: Boolean) = repository.setLocalVideoEnabled(enabled)

    fun setLocalAudioEnabled(enabled: Boolean) = repository.setLocalAudioEnabled(enabled)

    open fun onCallEnded() {}

    open fun onNetworkChanged(available: Boolean) {}

    open fun onLocalVideoFrameRecved(
        sessionId: Int, y: ByteBuffer?, u: ByteBuffer?, v: ByteBuffer?, width: Int, height: Int, firstFrame: Boolean
    ) {}

    open fun onRemoteVideoFrame(
        sessionId: Int, y: ByteBuffer?, u: ByteBuffer?, v: ByteBuffer?, width: Int, height: Int, timestamp: Long
    ) {}

    open fun releasePanel() {}

    override fun onCleared() {
        repository.removeP2pListener(frameRelay)
        repository.release()
    }
}
