/*
 * Wraps the cloud-video object from the base model's obtainCloudVideo() for one device. Every SDK
 * callback becomes a message posted on mHandler, carrying a code, a 0-or-1 status and sometimes a
 * payload, so callers learn results only through the handler. Playback calls record their outcome
 * in playState. Download calls give their work to MediaDownloader as a lambda that starts the SDK
 * transfer, and snapshot calls write image files. registerListener binds the render view and
 * starts per-frame progress through progressListener, and onResume registers that listener again;
 * each method fetches the cloud video afresh and stops early when it is null.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.model

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotParams
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo
import com.calverex.smart.camera.ipccamerasdk.msgvideo.MediaProcessOption
import com.calverex.smart.ipc.messagecenter.model.BaseMessageCenterModel
import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback
import java.io.File
import java.nio.ByteBuffer
import unnamed.DownloadType
import unnamed.HandlerMessages
import unnamed.HashUtils
import unnamed.L
import unnamed.MediaDownloader
import unnamed.ServiceLocator

/**
 * Implements IMessageCenterVideoPlayModel on top of BaseMessageCenterModel, which supplies
 * mContext, mHandler, obtainCloudVideo and applyPlaySpeed as used here. deviceId is kept so
 * applyVideoSplitInfoIfNeeded can look up this camera's configuration. The interface's pause,
 * resume, stop and seekTo act on what plays now, in the form it was started (play, playFrom or
 * playVideoMessageWithFileInfo); pauseVideo/resumeVideo/stopVideo by type, the snapshot and
 * download forms and the mute helpers are the model's own members.
 */
class NewMsgCenterVideoPlayModel(ctx: Context, private var deviceId: String, handler: SafeHandler) :
    BaseMessageCenterModel(ctx, deviceId, handler), IMessageCenterVideoPlayModel {

    /**
     * Reported by isDownloading. Set when a download form reports its start (10106/0); the
     * download callbacks' end or refusal, cancelDownload's callbacks and the exception paths of
     * the download forms reset it to false.
     */
    internal var downloading: Boolean = false

    /**
     * Returned by isKeepPlaying and false by default; because the property is public, callers
     * assign it directly.
     */
    var keepPlaying: Boolean = false

    /**
     * Last stream duration seen by progressListener. -1 means no frame has arrived yet, and
     * playFrom resets it to -1 so the first frame of a new source is always logged.
     */
    private var playDuration: Long = -1

    /**
     * Starts at STATE_IDLE and changes only in SDK callbacks or early input checks. It becomes
     * PLAYING on a successful play or resume, PAUSED on pause, STOP on stop, ERROR on a failed
     * start or missing input, and COMPLETED when the end callback succeeds; onResume turns
     * COMPLETED back into IDLE.
     */
    private var playState: PlayState? = PlayState.STATE_IDLE

    /**
     * Set by setAudioEnabled; applyVideoSplitInfoIfNeeded is its only reader here and does nothing
     * while it is false.
     */
    private var enabled: Boolean = false

    /** 标记视频拆分信息已应用，防止重复下发 */
    private var videoSplitApplied = false

    /**
     * What plays now, for the interface's pause, resume, stop and seek: 0 a message video (play),
     * 1 cloud data (playFrom), 2 a V2 file info (playVideoMessageWithFileInfo); with its source
     * and key.
     */
    private var videoType = 0
    private var source: String? = null
    private var sourceKey: String? = null

    private fun setSource(type: Int, source: String?, key: String?) {
        videoType = type
        this.source = source
        sourceKey = key
    }

    /**
     * Sends the camera's raw video segmentation value to the cloud video at most once per model.
     * It runs only after setAudioEnabled(true), and only until one push has gone through.
     * registerListener calls it before the camera view is generated.
     */
    private fun applyVideoSplitInfoIfNeeded() {
        if (videoSplitApplied || !enabled) {
            return
        }
        val video = obtainCloudVideo() ?: return
        try {
            val cameraConfigInfo: ICameraConfigInfo? =
                ThingIPCSdk.getCameraInstance()?.getCameraConfig(deviceId)
            // A missing camera config, or a null or empty raw value, leaves videoSplitApplied
            // false, so the next registerListener tries again.
            val rawSegmentation = cameraConfigInfo?.getCameraVideoSegmentationRaw()
            if (rawSegmentation != null && rawSegmentation.isNotEmpty()) {
                // The flag is set whatever ret the SDK returns, so a non-success code is only
                // logged and never retried.
                val ret = video.setVideoSplitInfo(rawSegmentation)
                L.info("NewMsgCenterVideoModel", "multi-camera setVideoSplitInfo ret=$ret")
                videoSplitApplied = true
            }
        } catch (e: Throwable) {
            // Any throwable from the config lookup or the SDK call is logged and swallowed. The
            // flag stays false, which allows a later retry.
            L.error("NewMsgCenterVideoModel", "applyVideoSplitInfoIfNeeded error: ${e.message}")
        }
    }

    /**
     * Sends the voice mode with a CloudMuteCallback that holds the same mode and this model, and
     * does nothing without a cloud video. pause passes 0 and releasePlayer passes 1.
     */
    override fun setMuteState(voiceMode: Int) {
        obtainCloudVideo() ?: return
        obtainCloudVideo()?.setCloudVideoMute(voiceMode, CloudMuteCallback(voiceMode, this))
    }

    /**
     * 从本地文件加载水印信息并下发给 SDK
     * 水印文件: ipc_smart_quality_watermark.png
     */
    private fun applyWatermark() {
        // The watermark image is read from the app's internal files directory. When it is absent
        // the method returns and the SDK gets no watermark call at all.
        val watermarkFile = File(
            ServiceLocator.getAppContext().filesDir,
            "ipc_smart_quality_watermark.png"
        )
        if (!watermarkFile.exists()) {
            return
        }
        // The SDK gets the directory and the bare file name separately: "path" holds the parent
        // folder, and each watermarkinfo entry names the file inside it.
        val path = watermarkFile.parent
        val fileName = watermarkFile.name
        // Builds one watermarkinfo entry with fixed posx, posy and wtratio values, then serializes
        // it with fastjson for setWaterMarkInfo.
        val waterMarkObj = JSONObject().apply {
            put("path", path)
            put("watermarkinfo", JSONArray().apply {
                add(JSONObject().apply {
                    put("posx", 0.91)
                    put("posy", 0.84)
                    put("file", fileName)
                    put("wtratio", 0.053)
                })
            })
        }
        obtainCloudVideo()?.setWaterMarkInfo(waterMarkObj.toJSONString())
    }

    /**
     * Returns the same instance obtainCloudVideo gives, which may be null.
     */
    override fun getCloudVideo(): IThingCloudVideo? = obtainCloudVideo()

    /**
     * Takes a snapshot into filePath instead of starting playback, and rotateInt is only logged.
     * The result comes back through SnapshotCallback, built with the path and this model. A null
     * cloud video is only logged and posts no handler message.
     */
    fun snapshot(rotateInt: Int, filePath: String) {
        L.debug("NewMsgCenterVideoModel", "snapshot called - filePath: $filePath, rotateInt: $rotateInt")

        if (obtainCloudVideo() == null) {
            L.error("NewMsgCenterVideoModel", "cloudVideo is null, cannot take snapshot")
            return
        }

        try {
            val video = obtainCloudVideo()
            val result = video?.snapshot(filePath, SnapshotCallback(filePath, this))
            L.debug("NewMsgCenterVideoModel", "Snapshot request sent, result: $result")
        } catch (e: Exception) {
            // Exceptions thrown while sending the request are logged and printed but not reported
            // to the handler.
            L.error("NewMsgCenterVideoModel", "Exception during snapshot: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Downloads a video message by URL through the JSON download API, naming local files from the
     * URL before its last '?'. A missing cloud video or a failure while building the request posts
     * 10106 with status 1 before any download is set up.
     */
    fun downloadVideo(playUrl: String, encryptKey: String?) {
        if (obtainCloudVideo() == null) {
            L.error("NewMsgCenterVideoModel", "downloadVideoWithJson failed: cloudVideo is null")
            mHandler.sendMessage(HandlerMessages.getMessage(10106, 1))
            return
        }
        // Cuts from the last '?' onward: "a/b.mp4?t=1" becomes "a/b.mp4", and "a?b?c" becomes
        // "a?b" because only the last '?' counts.
        val pureUrl = if (playUrl.contains("?")) {
            playUrl.substring(0, playUrl.lastIndexOf('?'))
        } else {
            playUrl
        }
        // One base name serves the mp4, its .jpg thumbnail and the two "_enhanced" outputs, so all
        // four files share a prefix in DOWNLOAD_PATH.
        val fileNameBase = HashUtils.hash(pureUrl)
        val mp4FileName = fileNameBase + ".mp4"
        val thumbnailName = fileNameBase + ".jpg"
        val folderPath = DownloadType.DOWNLOAD_PATH

        // Builds a single fileInfo entry with the full URL, query included, and a null key sent as
        // an empty string. A failure here posts 10106/1 and returns.
        val fileInfo = try {
            JSONObject().apply {
                put("fileInfo", JSONArray().apply {
                    add(JSONObject().apply {
                        put("fileUrl", playUrl)
                        put("key", encryptKey ?: "")
                    })
                })
                put("folderPath", folderPath)
                put("mp4FileName", mp4FileName)
                put("thumbnailName", thumbnailName)
                put("aiFrameFileName", "${fileNameBase}_enhanced.mp4")
                put("aiThumbnailFileName", "${fileNameBase}_enhanced.jpg")
            }.toJSONString()
        } catch (e: Exception) {
            L.errorWithThrowable("NewMsgCenterVideoModel", "downloadVideoWithJson build extJson failed", e)
            mHandler.sendMessage(HandlerMessages.getMessage(10106, 1))
            return
        }

        // MediaDownloader gets the mp4 name, the folder, a lambda that starts the SDK download,
        // false, and a status callback. The lambda's argument goes on to
        // JsonDownloadResultCallback, and onStart posts 10106 with status 0.
        MediaDownloader.startDownload(
            mContext,
            mp4FileName,
            folderPath,
            {
                try {
                    // The SDK call takes a progress callback object plus a lambda that posts every
                    // progress value as 10107. Exceptions here are printed and clear downloading.
                    obtainCloudVideo()?.startVideoMessageDownloadWithJson(
                        fileInfo,
                        JsonDownloadProgressCallback(this@NewMsgCenterVideoPlayModel),
                        // 下载进度
                        { _, _, progress, _ ->
                            mHandler.sendMessage(HandlerMessages.getMessage(10107, 0, progress))
                        },
                        JsonDownloadResultCallback(this@NewMsgCenterVideoPlayModel, it)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    downloading = false
                }
            },
            false,
            object : ICameraMediaCallback.ShareStatusCallback {
                override fun onStart() {
                    downloading = true
                    mHandler.sendMessage(HandlerMessages.getMessage(10106, 0))
                }
            }
        )
    }

    /**
     * Only stores the flag. It takes effect the next time applyVideoSplitInfoIfNeeded runs, which
     * is on registerListener.
     */
    fun setAudioEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Sends mute mode 0 (sound on) through setMuteState and leaves playState unchanged.
     */
    fun unmute() {
        setMuteState(0)
    }

    /**
     * Order matters: split info is applied before generateCloudCameraView binds the monitor, and
     * progressListener is registered after it so frames start producing 10100 messages. A null
     * cloud video makes the whole call a no-op, the split-info step included.
     */
    override fun registerListener(monitor: IRegistorIOTCListener) {
        val video = obtainCloudVideo() ?: return
        applyVideoSplitInfoIfNeeded()
        video.generateCloudCameraView(monitor)
        video.registerP2PCameraListener(progressListener)
        L.debug("NewMsgCenterVideoModel", "P2P camera listener registered for progress updates")
    }

    /**
     * Pauses the stream: types 0 and 2 call pauseVideo, 1 calls pauseCloudVideo, and any other
     * value makes no call and posts nothing. Success sets STATE_PAUSED and posts 10102/0, while
     * failure posts 10102/1 and leaves playState alone.
     */
    fun pauseVideo(videoType: Int) {
        val video = obtainCloudVideo() ?: return
        val operationCallBack = object : OperationCallBack {
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(HandlerMessages.getMessage(10102, 1))
            }

            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = PlayState.STATE_PAUSED
                mHandler.sendMessage(HandlerMessages.getMessage(10102, 0))
            }
        }
        when (videoType) {
            0 -> video.pauseVideo(operationCallBack)
            1 -> video.pauseCloudVideo(operationCallBack)
            2 -> video.pauseVideo(operationCallBack)
        }
    }

    /**
     * Asks the SDK for a new cloud playback speed. applyPlaySpeed runs only after the SDK reports
     * success; a failure is only logged.
     */
    override fun setPlaySpeed(speed: Int) {
        obtainCloudVideo() ?: return
        L.info("NewMsgCenterVideoModel", "playMultiVideoSpeed speed " + speed)
        obtainCloudVideo()?.setPlayCloudDataSpeed(speed, object : OperationCallBack {
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                L.error("NewMsgCenterVideoModel", "setPlayCloudDataSpeed onFailure errCode: $errCode")
            }

            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                L.info("NewMsgCenterVideoModel", "setPlayCloudDataSpeed onSuccess")
                applyPlaySpeed(speed)
            }
        })
    }

    /**
     * Plays a recorded clip from startTime with the given key. The first callback reports the
     * start (PLAYING or ERROR, message 10101), and the second reports the end (COMPLETED on
     * success, message 10115). Both end paths close audio.
     */
    override fun play(videoUrl: String, startTime: Int, encryptKey: String?) {
        obtainCloudVideo() ?: return
        setSource(0, videoUrl, encryptKey)
        obtainCloudVideo()?.playVideo(
            videoUrl,
            startTime,
            encryptKey,
            object : OperationCallBack {
                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                    playState = PlayState.STATE_ERROR
                    mHandler.sendMessage(HandlerMessages.getMessage(10101, 1))
                }

                override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                    playState = PlayState.STATE_PLAYING
                    mHandler.sendMessage(HandlerMessages.getMessage(10101, 0))
                }
            },
            object : OperationCallBack {
                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                    obtainCloudVideo()?.audioClose()
                    mHandler.sendMessage(HandlerMessages.getMessage(10115, 1))
                }

                override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                    playState = PlayState.STATE_COMPLETED
                    obtainCloudVideo()?.audioClose()
                    mHandler.sendMessage(HandlerMessages.getMessage(10115, 0))
                }
            }
        )
        // The watermark goes out right after the play request is sent, without waiting for the
        // start callback.
        applyWatermark()
    }

    /**
     * Stops playback using the same type mapping as pauseVideo: 0 and 2 call stopVideo, 1 calls
     * stopCloudVideo, and other values are ignored. Success sets STATE_STOP and posts 10104/0,
     * while failure posts 10104/1.
     */
    fun stopVideo(videoType: Int) {
        val video = obtainCloudVideo() ?: return
        val callback = object : OperationCallBack {
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(HandlerMessages.getMessage(10104, 1))
            }

            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = PlayState.STATE_STOP
                mHandler.sendMessage(HandlerMessages.getMessage(10104, 0))
            }
        }
        when (videoType) {
            0 -> video.stopVideo(callback)
            1 -> video.stopCloudVideo(callback)
            2 -> video.stopVideo(callback)
        }
    }

    /**
     * Takes an enhanced snapshot with a config object. Success posts 11012 with the SDK data
     * string, and failure posts 11013 with the error code; a missing cloud video posts 11013/1 at
     * once.
     */
    fun snapshotWithEnhanced(rotateInt: Int, filePath: String) {
        L.debug("NewMsgCenterVideoModel", "snapshotWithEnhanced called - filePath: $filePath, rotateInt: $rotateInt")

        if (obtainCloudVideo() == null) {
            L.error("NewMsgCenterVideoModel", "cloudVideo is null, cannot take snapshot")
            mHandler.sendMessage(HandlerMessages.getMessage(11013, 1))
            return
        }

        try {
            val snapshotParams = IPCSnapshotParams().apply {
                // Both names join filePath and a millisecond timestamp, adding '/' only when it is
                // missing. For "/pics" at 1000 ms this gives "/pics/1000.jpg" and
                // "/pics/1000_ai.jpg".
                val snapshotTime = System.currentTimeMillis()
                setAbsoluteFilePath(filePath + (if (filePath.endsWith("/")) "" else "/") + snapshotTime + ".jpg")
                setAiFrameFilePath(filePath + (if (filePath.endsWith("/")) "" else "/") + snapshotTime + "_ai.jpg")
            }
            // setDictionary gets the folder path itself, and setSaveToAlbum(true) and
            // setInvokeJsonMethod(true) are fixed for every call.
            val snapshotConfig = IPCSnapshotConfig().apply {
                setDictionary(filePath)
                setInvokeJsonMethod(true)
                setSnapshotParams(snapshotParams)
                setSaveToAlbum(true)
            }
            val result = obtainCloudVideo()?.snapshotWithConfig(snapshotConfig, object : OperationDelegateCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                    L.debug("NewMsgCenterVideoModel", "snapshotWithEnhanced success - data: $data")
                    mHandler.sendMessage(HandlerMessages.getMessage(11012, 0, data))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                    L.error("NewMsgCenterVideoModel", "snapshotWithEnhanced failed - errCode: $errCode")
                    mHandler.sendMessage(HandlerMessages.getMessage(11013, 1, errCode))
                }
            })
            L.debug("NewMsgCenterVideoModel", "snapshotWithEnhanced request sent, result: $result")
        } catch (e: Exception) {
            // Exceptions are logged and printed only, so no failure message reaches the handler in
            // that case.
            L.error("NewMsgCenterVideoModel", "Exception during snapshotWithEnhanced: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Sends mute mode 1 through setMuteState; no other teardown happens here.
     */
    fun releasePlayer() {
        setMuteState(1)
    }

    /**
     * Both outcomes clear downloading: success posts 10109/0, and failure posts 10109 with status
     * 1 and the SDK error code. With no cloud video nothing is posted.
     */
    override fun cancelDownload() {
        obtainCloudVideo()?.cancelCloudDataDownload(object : OperationCallBack {
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                L.debug("CameraVideoActivity", "cancelCloudDataDownload onFailure")
                downloading = false
                mHandler.sendMessage(HandlerMessages.getMessage(10109, 1, errCode))
            }

            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                L.debug("CameraVideoActivity", "cancelCloudDataDownload onSuccess")
                downloading = false
                mHandler.sendMessage(HandlerMessages.getMessage(10109, 0))
            }
        })
    }

    /**
     * Resumes playback using the same type mapping as pauseVideo: 0 and 2 call resumeVideo, 1 calls
     * resumeCloudVideo. Success sets STATE_PLAYING and posts 10103/0, while failure posts 10103/1.
     */
    fun resumeVideo(videoType: Int) {
        val video = obtainCloudVideo() ?: return
        val callback = object : OperationCallBack {
            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                mHandler.sendMessage(HandlerMessages.getMessage(10103, 1))
            }

            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = PlayState.STATE_PLAYING
                mHandler.sendMessage(HandlerMessages.getMessage(10103, 0))
            }
        }
        when (videoType) {
            0 -> video.resumeVideo(callback)
            1 -> video.resumeCloudVideo(callback)
            2 -> video.resumeVideo(callback)
        }
    }

    /**
     * Downloads cloud data described by fileInfo, processed with option, and names the output
     * files from thumbnailName.
     */
    override fun download(
        fileInfo: String?,
        thumbnailName: String?,
        option: MediaProcessOption?
    ) {
        if (obtainCloudVideo() == null) {
            L.error("CameraVideoActivity", "startCloudVideoDownload failed: cloudVideo is null")
            return
        }
        if (fileInfo.isNullOrEmpty()) {
            L.error("CameraVideoActivity", "startCloudVideoDownload failed: fileInfo is empty")
            mHandler.sendMessage(HandlerMessages.getMessage(10106, 1))
            return
        }

        // Naming traced: "cover.jpg" gives base "cover" and files "cover.mp4" and "cover.jpg".
        // "noext" has no dot, so it gives "noext.mp4" with cover "noext". "clip.mp4.jpg" gives
        // base "clip.mp4", which already ends in .mp4, so the video is "clip.mp4". An empty name
        // uses the current milliseconds, giving for example "1000.mp4" and "1000.jpg".
        val nameNoSuffix =
            if (!thumbnailName.isNullOrEmpty()) thumbnailName.substringBeforeLast(".", thumbnailName) else System.currentTimeMillis().toString()
        val mp4Name = if (nameNoSuffix.endsWith(".mp4", ignoreCase = true)) nameNoSuffix else "$nameNoSuffix.mp4"
        val coverName = if (thumbnailName.isNullOrEmpty()) "$nameNoSuffix.jpg" else thumbnailName
        val downloadPath = DownloadType.DOWNLOAD_PATH
        // Follows the same MediaDownloader pattern as downloadVideo. The lambda starts
        // startCloudDataDownloadWithFileInfo, posts progress as 10107 and hands its argument to
        // FileInfoDownloadResultCallback.
        MediaDownloader.startDownload(mContext, mp4Name, downloadPath,
            {
                try {
                    obtainCloudVideo()?.startCloudDataDownloadWithFileInfo(fileInfo, downloadPath, mp4Name, coverName, option,
                        FileInfoDownloadProgressCallback(this@NewMsgCenterVideoPlayModel),
                        // 下载进度
                        { _, _, progress, _ ->
                            mHandler.sendMessage(HandlerMessages.getMessage(10107, 0, progress))
                        },
                        FileInfoDownloadResultCallback(this@NewMsgCenterVideoPlayModel, it))
                } catch (e: Exception) {
                    e.printStackTrace()
                    downloading = false
                    mHandler.sendMessage(HandlerMessages.getMessage(10106, 1))
                }
            },
            false,
            object : ICameraMediaCallback.ShareStatusCallback {
                override fun onStart() {
                    downloading = true
                    mHandler.sendMessage(HandlerMessages.getMessage(10106, 0))
                }
            })
    }

    override fun getPlayState(): PlayState? {
        return playState
    }

    /**
     * Plays cloud data from fileInfo at startTime. A missing cloud video or empty fileInfo sets
     * STATE_ERROR and posts 11014/1 without calling the SDK. Start results use 11014, and the end
     * is handled on 10115 as in play.
     */
    override fun playFrom(fileInfo: String?, startTime: Int) {
        setSource(1, fileInfo, null)
        if (obtainCloudVideo() == null) {
            playState = PlayState.STATE_ERROR
            mHandler.sendMessage(HandlerMessages.getMessage(11014, 1))
            return
        }
        if (fileInfo.isNullOrEmpty()) {
            playState = PlayState.STATE_ERROR
            mHandler.sendMessage(HandlerMessages.getMessage(11014, 1))
            return
        }
        // Reset before the request so progressListener logs the first duration of this source.
        playDuration = -1
        obtainCloudVideo()?.playCloudDataWithFileInfo(fileInfo, startTime,
            object : OperationCallBack {
                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                    playState = PlayState.STATE_ERROR
                    mHandler.sendMessage(HandlerMessages.getMessage(11014, 1))
                }

                override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                    playState = PlayState.STATE_PLAYING
                    mHandler.sendMessage(HandlerMessages.getMessage(11014, 0))
                }
            },
            object : OperationCallBack {
                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                    obtainCloudVideo()?.audioClose()
                    mHandler.sendMessage(HandlerMessages.getMessage(10115, 1))
                }

                override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                    playState = PlayState.STATE_COMPLETED
                    obtainCloudVideo()?.audioClose()
                    mHandler.sendMessage(HandlerMessages.getMessage(10115, 0))
                }
            }
        )
        // As in play, the watermark goes out right after the request.
        applyWatermark()
    }

    /**
     * Downloads by URL through startVideoMessageDownload, with the mp4 named from the URL before
     * its last '?' and null passed for the cover name. There is no up-front null check, so with no
     * cloud video the lambda's safe call simply does nothing.
     */
    fun downloadVideoMessage(playUrl: String, encryptKey: String?) {
        val pureUrl = if (playUrl.contains("?")) {
            playUrl.substring(0, playUrl.lastIndexOf('?'))
        } else {
            playUrl
        }
        val mp4FileName = HashUtils.hash(pureUrl) + ".mp4"
        val downloadPath = DownloadType.DOWNLOAD_PATH

        MediaDownloader.startDownload(mContext, mp4FileName, downloadPath,
            {
                try {
                    obtainCloudVideo()?.startVideoMessageDownload(
                        playUrl, encryptKey, DownloadType.DOWNLOAD_PATH, mp4FileName, null,
                        MessageDownloadProgressCallback(this@NewMsgCenterVideoPlayModel),
                        // 下载进度
                        { _, _, progress, _ ->
                            mHandler.sendMessage(HandlerMessages.getMessage(10107, 0, progress))
                        },
                        MessageDownloadResultCallback(this@NewMsgCenterVideoPlayModel, it)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    downloading = false
                }
            },
            false,
            object : ICameraMediaCallback.ShareStatusCallback {
                override fun onStart() {
                    downloading = true
                    mHandler.sendMessage(HandlerMessages.getMessage(10106, 0))
                }
            })
    }

    /**
     * Downloads through startVideoMessageDownloadV2 with fileInfo. A null cloud video or empty
     * fileInfo posts 10106/1 and returns before anything is set up.
     */
    fun downloadVideoMessageWithFileInfo(fileInfo: String?) {
        if (obtainCloudVideo() == null || fileInfo.isNullOrEmpty()) {
            L.error("NewMsgCenterVideoModel", "downloadVideoMessageWithFileInfo failed: cloudVideo or fileInfo is null")
            mHandler.sendMessage(HandlerMessages.getMessage(10106, 1))
            return
        }

        // Names come from the current milliseconds, so each call writes new files instead of
        // reusing an earlier download. The cover shares the base name with a .jpg suffix.
        val fileNameBase = HashUtils.hash("" + System.currentTimeMillis())
        val mp4FileName = fileNameBase + ".mp4"
        val coverFileName = fileNameBase + ".jpg"
        val folderPath = DownloadType.DOWNLOAD_PATH

        MediaDownloader.startDownload(mContext, mp4FileName, folderPath,
            {
                try {
                    obtainCloudVideo()?.startVideoMessageDownloadV2(
                        fileInfo, folderPath, mp4FileName, coverFileName, null,
                        MessageV2DownloadProgressCallback(this@NewMsgCenterVideoPlayModel),
                        // 下载进度
                        { _, _, progress, _ ->
                            mHandler.sendMessage(HandlerMessages.getMessage(10107, 0, progress))
                        },
                        MessageV2DownloadResultCallback(this@NewMsgCenterVideoPlayModel, it)
                    )
                } catch (e: Exception) {
                    // An exception from the SDK call clears downloading and posts 10106/1, so the
                    // handler hears of it.
                    L.errorWithThrowable("NewMsgCenterVideoModel", "downloadVideoMessageWithFileInfo exception", e)
                    downloading = false
                    mHandler.sendMessage(HandlerMessages.getMessage(10106, 1))
                }
            },
            false,
            object : ICameraMediaCallback.ShareStatusCallback {
                override fun onStart() {
                    downloading = true
                    mHandler.sendMessage(HandlerMessages.getMessage(10106, 0))
                }
            })
    }

    override fun isDownloading() = downloading

    /**
     * Only STATE_PLAYING counts; PAUSED, COMPLETED and a null state all return false.
     */
    override fun isPlaying(): Boolean {
        return playState == PlayState.STATE_PLAYING
    }

    /**
     * Registers progressListener again so progress messages resume, and resets a completed
     * playback to STATE_IDLE so callers treat it as not started.
     */
    override fun onResume() {
        obtainCloudVideo()?.registerP2PCameraListener(progressListener)
        if (playState == PlayState.STATE_COMPLETED) {
            L.debug("NewMsgCenterVideoModel", "onResume: resetting completed playback state")
            playState = PlayState.STATE_IDLE
        }
    }

    /**
     * Only unbinds the render view; progressListener stays registered with the cloud video.
     */
    override fun unregisterListener(monitor: IRegistorIOTCListener) {
        val video = obtainCloudVideo() ?: return
        video.unbindCloudCameraView(monitor)
        L.debug("NewMsgCenterVideoModel", "unbindMonitor")
    }

    /**
     * Downloads through the JSON API. The caller's fileInfo JSON object is parsed and the five
     * file fields are added, replacing any existing keys of the same name. Text that fastjson
     * cannot parse into an object posts 10106/1 and returns.
     */
    fun downloadVideoMessageWithJson(fileInfo: String?) {
        if (obtainCloudVideo() == null || fileInfo.isNullOrEmpty()) {
            L.error("NewMsgCenterVideoModel", "downloadVideoMessageWithJson failed: cloudVideo or fileInfo is null")
            mHandler.sendMessage(HandlerMessages.getMessage(10106, 1))
            return
        }

        // Timestamp-based names, as in downloadVideoMessageWithFileInfo, so repeated calls never reuse earlier output
        // files.
        val fileNameBase = HashUtils.hash("" + System.currentTimeMillis())
        val mp4FileName = fileNameBase + ".mp4"
        val thumbnailName = fileNameBase + ".jpg"
        val folderPath = DownloadType.DOWNLOAD_PATH

        val extJson = try {
            val parsed: JSONObject = JSON.parseObject(fileInfo)
            parsed.put("folderPath", folderPath)
            parsed.put("mp4FileName", mp4FileName)
            parsed.put("thumbnailName", thumbnailName)
            parsed.put("aiFrameFileName", "${fileNameBase}_enhanced.mp4")
            parsed.put("aiThumbnailFileName", "${fileNameBase}_enhanced.jpg")
            parsed.toJSONString()
        } catch (e: Exception) {
            L.errorWithThrowable("NewMsgCenterVideoModel", "downloadVideoMessageWithJson parse fileInfo failed", e)
            mHandler.sendMessage(HandlerMessages.getMessage(10106, 1))
            return
        }

        MediaDownloader.startDownload(mContext, mp4FileName, folderPath,
            {
                try {
                    obtainCloudVideo()?.startVideoMessageDownloadWithJson(
                        extJson,
                        MessageJsonDownloadProgressCallback(this@NewMsgCenterVideoPlayModel),
                        // 下载进度
                        { _, _, progress, _ ->
                            mHandler.sendMessage(HandlerMessages.getMessage(10107, 0, progress))
                        },
                        MessageJsonDownloadResultCallback(this@NewMsgCenterVideoPlayModel, it)
                    )
                } catch (e: Exception) {
                    L.errorWithThrowable("NewMsgCenterVideoModel", "downloadVideoMessageWithJson exception", e)
                    downloading = false
                    mHandler.sendMessage(HandlerMessages.getMessage(10106, 1))
                }
            },
            false,
            object : ICameraMediaCallback.ShareStatusCallback {
                override fun onStart() {
                    downloading = true
                    mHandler.sendMessage(HandlerMessages.getMessage(10106, 0))
                }
            })
    }

    fun isKeepPlaying(): Boolean {
        return keepPlaying
    }

    /**
     * Plays through playVideoV2 from startTime, reporting the start on 10101 and the end on 10115
     * as play does. No watermark is sent, and playDuration is not reset.
     */
    fun playVideoMessageWithFileInfo(fileInfo: String?, startTime: Int) {
        setSource(2, fileInfo, null)
        if (obtainCloudVideo() == null) {
            playState = PlayState.STATE_ERROR
            mHandler.sendMessage(HandlerMessages.getMessage(10101, 1))
            return
        }
        if (fileInfo.isNullOrEmpty()) {
            playState = PlayState.STATE_ERROR
            mHandler.sendMessage(HandlerMessages.getMessage(10101, 1))
            return
        }
        L.debug("NewMsgCenterVideoModel", "playVideoMessageWithFileInfo startTime=$startTime")
        obtainCloudVideo()?.playVideoV2(fileInfo, startTime,
            object : OperationCallBack {
                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    playState = PlayState.STATE_ERROR
                    mHandler.sendMessage(HandlerMessages.getMessage(10101, 1))
                }

                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    playState = PlayState.STATE_PLAYING
                    mHandler.sendMessage(HandlerMessages.getMessage(10101, 0))
                }
            },
            object : OperationCallBack {
                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    obtainCloudVideo()?.audioClose()
                    mHandler.sendMessage(HandlerMessages.getMessage(10115, 1))
                }

                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    playState = PlayState.STATE_COMPLETED
                    obtainCloudVideo()?.audioClose()
                    mHandler.sendMessage(HandlerMessages.getMessage(10115, 0))
                }
            }
        )
    }

    /**
     * P2P 摄像机监听器，用于接收播放进度信息并转发到 handler
     */
    private val progressListener = object : AbsP2pCameraListener() {
        // Runs for each decoded frame. The base implementation runs first; then progress and
        // duration are posted as a two-entry map on message 10100 for every frame, while the
        // duration is logged only when it changes.
        override fun onReceiveFrameYUVData(
            sessionId: Int,
            type: ByteBuffer?,
            y: ByteBuffer?,
            u: ByteBuffer?,
            width: Int,
            height: Int,
            fps: Int,
            isKeyFrame: Int,
            timestamp: Long,
            nProgress: Long,
            nDuration: Long,
            camera: Any?
        ) {
            super.onReceiveFrameYUVData(
                sessionId, type, y, u, width, height, fps, isKeyFrame,
                timestamp, nProgress, nDuration, camera
            )
            // The first frame after a reset differs from -1 and is logged; a steady duration after
            // that produces no further log lines.
            if (nDuration != playDuration) {
                playDuration = nDuration
                L.info("NewMsgCenterVideoModel", "cloud play duration: nDuration=${nDuration}ms")
            }

            // 将播放进度与时长转发到 handler
            val mapParams = HashMap<String, Any>(2).apply {
                put("progress", nProgress)
                put("duration", nDuration)
            }
            mHandler.sendMessage(HandlerMessages.getMessage(10100, 0, mapParams))
        }
    }

    /** A snapshot of the current frame into path. */
    override fun snapshot(path: String) = snapshot(0, path)

    /** Pauses what plays now (pauseVideo by its type). */
    override fun pause() = pauseVideo(videoType)

    /** Resumes what plays now (resumeVideo by its type). */
    override fun resume() = resumeVideo(videoType)

    /** Stops what plays now (stopVideo by its type). */
    override fun stop(url: String?) = stopVideo(videoType)

    /** Plays the current source again from position (seconds), in the form it was started. */
    override fun seekTo(position: Int) {
        when (videoType) {
            0 -> source?.let { play(it, position, sourceKey) }
            1 -> playFrom(source, position)
            2 -> playVideoMessageWithFileInfo(source, position)
        }
    }

    /** Volume 0 mutes (voice mode 1), any other plays the sound (0). */
    override fun setVolume(volume: Int) = setMuteState(if (volume > 0) 0 else 1)

    /** A message video from its start. */
    override fun startPlay(url: String, key: String?) = play(url, 0, key)

    /** Sets a message video as the source without playing it. */
    override fun prepare(url: String?, position: Int) = setSource(0, url, null)

    override fun isPrepared(): Boolean = source != null

    override fun setDeviceId(deviceId: String) {
        this.deviceId = deviceId
    }

    /** Posts code with message as its payload. */
    override fun updateStatus(code: Int, message: String?) = postResult(code, 0, message)

    /** Stops playback, then drops the player. */
    override fun onDestroy() {
        stopVideo(videoType)
        super.onDestroy()
    }

    companion object {}

    /**
     * Values held in playState. STATE_IDLE is the starting value and the one onResume returns to
     * after STATE_COMPLETED.
     */
    enum class PlayState {
        STATE_PLAYING, STATE_PAUSED, STATE_STOP, STATE_ERROR, STATE_COMPLETED, STATE_IDLE
    }
}
