/*
 * Callbacks that NewMsgCenterVideoPlayModel hands to the camera SDK's message video player. Each
 * turns the SDK's answer into a model result on the presenter's handler: a mute change (10105,
 * with the voice mode), a snapshot (11012 with the file path, 11013 with the error code), the
 * start of a download (10106/1 when the SDK refuses it) and its end (10108, 0 with the file's
 * cache step run, 1 with the error code); a download's refusal or end also clears the model's
 * download flag. The model names the download callbacks after its four download forms; they
 * behave alike, so those names stand for the two classes below.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.model

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.ipc.messagecenter.model.BaseMessageCenterModel
import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback

class CloudMuteCallback(private val voiceMode: Int, private val model: BaseMessageCenterModel) : OperationCallBack {
    override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
        model.postResult(10105, 0, voiceMode)
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
        model.postResult(10105, 1, voiceMode)
    }
}

class SnapshotCallback(private val filePath: String, private val model: BaseMessageCenterModel) :
    OperationDelegateCallBack {
    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
        model.postResult(11012, 0, filePath)
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        model.postResult(11013, 1, errCode)
    }
}

class DownloadStartCallback(private val model: NewMsgCenterVideoPlayModel) : OperationDelegateCallBack {
    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        model.downloading = false
        model.postResult(10106, 1, errCode)
    }
}

class DownloadResultCallback(
    private val model: NewMsgCenterVideoPlayModel,
    private val cache: ICameraMediaCallback.CacheCallback
) : OperationDelegateCallBack {
    override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
        model.downloading = false
        cache.onCacheComplete()
        model.postResult(10108, 0, data)
    }

    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
        model.downloading = false
        model.postResult(10108, 1, errCode)
    }
}

typealias JsonDownloadProgressCallback = DownloadStartCallback
typealias JsonDownloadResultCallback = DownloadResultCallback
typealias FileInfoDownloadProgressCallback = DownloadStartCallback
typealias FileInfoDownloadResultCallback = DownloadResultCallback
typealias MessageDownloadProgressCallback = DownloadStartCallback
typealias MessageDownloadResultCallback = DownloadResultCallback
typealias MessageV2DownloadProgressCallback = DownloadStartCallback
typealias MessageV2DownloadResultCallback = DownloadResultCallback
typealias MessageJsonDownloadProgressCallback = DownloadStartCallback
typealias MessageJsonDownloadResultCallback = DownloadResultCallback
