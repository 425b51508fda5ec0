/*
 * Adds on-device hand-gesture recognition, door-lock unlocking during a call, person segmentation,
 * voice change and passive-call answering to the screen camera view model. Local preview frames
 * and remote frames from a P2P listener go to the shared HandLandmarker, whose results return
 * through handLandmarkListener into handleGestureResult. That method votes over a sliding window
 * for each source, then posts confirmed gestures to LiveData and to the camera repository. For the
 * lock, initDoorLock registers bus observers once and loads the lock id and lock list;
 * prepareUnlock and startUnlock then drive unlockStateSource together with the bus events. Gesture
 * detection starts only after initHandLandmarker succeeds, and releasePanel and onCleared detach
 * what was attached.
 */
package com.calverex.smart.camera.panelimpl.screen

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.panelimpl.doorbell.video.DoorBellCameraRepository
import com.calverex.smart.camera.panelimpl.screen.bean.ThingCallUIState
import com.calverex.smart.camera.panelimpl.screen.bean.VideoTalkStatus
import com.calverex.smart.camera.panelimpl.screen.handdetect.GestureEffectAnimator
import com.calverex.smart.camera.panelimpl.screen.handdetect.IHandLandmarkResultListener
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean
import com.calverex.smart.sdk.api.IResultCallback
import java.nio.ByteBuffer
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import unnamed.AiRequestManager
import unnamed.AppContext
import unnamed.DevicePerformance
import unnamed.GestureType
import unnamed.HandLandmarkResult
import unnamed.HandLandmarker
import unnamed.LockErrorCode
import unnamed.PanelLog
import unnamed.SafeMutableLiveData
import unnamed.StickerConfig
import unnamed.StickerJsonUtil
import unnamed.UnlockState

/**
 * Screen camera view model
 *
 */
class NewScreenCameraViewModel(mDevId: String, lifecycle: LifecycleOwner) :
    ScreenCameraViewModel(mDevId, lifecycle) {

    companion object {
        private const val TAG = "NewScreenCameraVM"
    }

    /**
     * Written by setGestureVerboseLogEnabled and read on the detection callback path, so
     * per-result logging can be switched on or off while frames are flowing.
     */
    @Volatile
    private var gestureVerboseLog: Boolean = false
    /**
     * Tracks which source holds the gesture render slot; releaseGestureRenderSlot clears it only
     * for the matching source, while resetGestureState clears it unconditionally.
     */
    @Volatile
    private var gestureRenderSource: HandLandmarkResult.Source? = null

    /**
     * Set when a passive call is accepted before the connection exists; onConnected consumes it,
     * so the ANSWERED transition is issued once, after connecting.
     */
    @Volatile
    private var pendingPassiveAnswer = false
    /**
     * Makes initDoorLock run once, and tells onCleared whether there are bus observers and a
     * door-bell repository to tear down.
     */
    private var initialized: Boolean = false
    /**
     * (0, 0) means the size is not yet known; onRemoteVideoFrame replaces it with the first
     * frame's size.
     */
    private val remoteResolution = SafeMutableLiveData<Pair<Int, Int>>(Pair(0, 0))
    /**
     * (0, 0) means not yet known; onLocalVideoFrameRecved fills it from the first local frame that
     * has positive dimensions.
     */
    private val localResolution = SafeMutableLiveData<Pair<Int, Int>>(Pair(0, 0))
    /**
     * A shared instance from getInstance; it stays unusable until initHandLandmarker succeeds, and
     * releasePanel releases it.
     */
    private val handLandmarker: HandLandmarker = HandLandmarker.getInstance()
    /**
     * Local and remote results are posted only when a gesture is confirmed by voting, not for
     * every inference.
     */
    private val localGestureResult = SafeMutableLiveData<HandLandmarkResult>()
    private val localGestureResultData: LiveData<HandLandmarkResult> = localGestureResult
    private val remoteGestureResult = SafeMutableLiveData<HandLandmarkResult>()
    private val remoteGestureResultData: LiveData<HandLandmarkResult> = remoteGestureResult
    private val localGestureType = SafeMutableLiveData<GestureType>()
    private val localGestureTypeData: LiveData<GestureType> = localGestureType
    private val remoteGestureType = SafeMutableLiveData<GestureType>()
    private val remoteGestureTypeData: LiveData<GestureType> = remoteGestureType
    /**
     * Posted true or false by initPrivacySegmenter depending on the native return code.
     */
    private val personSegmentModelReady = SafeMutableLiveData<Boolean>()
    private val personSegmentModelReadyData: LiveData<Boolean> = personSegmentModelReady
    private val personSegmentEnabledState = SafeMutableLiveData<Boolean>()
    private val personSegmentEnabledData: LiveData<Boolean> = personSegmentEnabledState
    /**
     * Mirrors the motion_tracking data point, from a query or from a successful publish.
     */
    private val motionTrackingEnabled = SafeMutableLiveData<Boolean>()
    private val motionTrackingEnabledData: LiveData<Boolean> = motionTrackingEnabled

    /**
     * Starts enabled, but frames are only analysed once the landmarker is also ready;
     * setGestureEnabled can force it to false.
     */
    @Volatile
    private var gestureEnabled: Boolean = true

    /**
     * Latest raw gesture for each source, reset to NONE by resetGestureSource.
     */
    private val lastGestureBySource = ConcurrentHashMap<HandLandmarkResult.Source, GestureType>()
    /**
     * Sliding window of raw gestures for each source, created lazily on the first result from that
     * source.
     */
    private val gestureHistoryBySource = ConcurrentHashMap<HandLandmarkResult.Source, LinkedList<GestureType>>()
    private val confirmedGestureBySource = ConcurrentHashMap<HandLandmarkResult.Source, GestureType>() // 已确认的手势
    private val gestureCountBySource = ConcurrentHashMap<HandLandmarkResult.Source, Int>()

    /**
     * Both are fixed at construction from the device tier and never change afterwards.
     */
    private val gestureWindowSize: Int
    private val gestureVoteThreshold: Int

    /**
     * Picks the window size and vote threshold from the device tier. For example, a HIGH-tier
     * device needs 10 matching results out of a 12-result window, and a MID-tier device needs 6
     * out of 7.
     */
    init {
        val tier = DevicePerformance.getTier()
        gestureWindowSize = when (tier) {
            DevicePerformance.Tier.HIGH -> 12
            DevicePerformance.Tier.MID -> 7
        }
        gestureVoteThreshold = when (tier) {
            DevicePerformance.Tier.HIGH -> 10
            DevicePerformance.Tier.MID -> 6
        }
        PanelLog.debug(TAG, "DeviceTier=$tier windowSize=$gestureWindowSize voteThreshold=$gestureVoteThreshold")
    }

    /**
     * Registered by startGestureDetection and removed in releasePanel; passes decoded remote
     * frames to the landmarker tagged as REMOTE.
     */
    private val p2pListener = object : AbsP2pCameraListener() {

        // Runs only when gestures are enabled, the model is ready and all three YUV planes are
        // present. A non-positive stream timestamp is replaced with the wall clock, so the
        // landmarker always receives a positive time.
        private fun detectRemoteFrame(
            y: ByteBuffer?,
            u: ByteBuffer?,
            v: ByteBuffer?,
            width: Int,
            height: Int,
            timestampMs: Long
        ) {
            if (this@NewScreenCameraViewModel.gestureEnabled && this@NewScreenCameraViewModel.handLandmarker.isInitialized()
                && y != null && u != null && v != null
            ) {
                // 动画播放时跳过模型推理
                if (GestureEffectAnimator.isAnimating()) return
                this@NewScreenCameraViewModel.handLandmarker.detectLiveStream(
                    HandLandmarkResult.Source.REMOTE,
                    y, u, v, width, height,
                    if (timestampMs > 0) timestampMs else System.currentTimeMillis()
                )
            }
        }

        // Decoded-frame callback; the frame rate, key-frame and progress arguments are ignored
        // here.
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
        ) { detectRemoteFrame(y, u, v, width, height, timestamp) }

        override fun onReceiveVideoFrameData(
            sessionId: Int,
            y: ByteBuffer?,
            u: ByteBuffer?,
            v: ByteBuffer?,
            videoFrameInfo: ThingVideoFrameInfo?,
            camera: Any?
        ) {
            // The width, height and timestamp come from the frame info, so a frame without it
            // cannot be analysed and is dropped.
            if (videoFrameInfo == null) return
            detectRemoteFrame(y, u, v, videoFrameInfo.width, videoFrameInfo.height, videoFrameInfo.timeStamp.toLong())
        }
    }

    /**
     * Errors are only logged; successful results go into the voting in handleGestureResult.
     */
    private val handLandmarkListener = object : IHandLandmarkResultListener {
        override fun onError(errorCode: Int, errorMessage: String?) {
            PanelLog.error(TAG, "handResultListener error: code=$errorCode, msg=$errorMessage")
        }

        override fun onResult(result: HandLandmarkResult) {
            if (gestureVerboseLog) {
                val landmarkResult = result.gesture
                PanelLog.info(TAG, "[gesture-record] ts=${result.timestamp}, result=${landmarkResult.label}, inference=${result.inferenceTime}ms, hands=${result.handCount}, source=${result.source}")
            }
            this@NewScreenCameraViewModel.handleGestureResult(result)
        }
    }

    // ========== 对讲相关变量 ==========

    private val voiceTypesSource = SafeMutableLiveData<List<VoiceTypeBean>>()
    private val voiceTypesData: LiveData<List<VoiceTypeBean>> = voiceTypesSource

    // Doorbell repository
    private val doorBellRepository by lazy {
        DoorBellCameraRepository(mDevId)
    }

    // ========== 门锁相关变量 ==========

    private var aiRequestManager: AiRequestManager? = null
    private val cameraLockListSource = SafeMutableLiveData<List<CameraLockBean>>()
    private val cameraLockListData: LiveData<List<CameraLockBean>> = cameraLockListSource

    /**
     * Filled in asynchronously by fetchLockId. While it is null or empty, hasLock is false, and
     * prepareUnlock and startUnlock return without doing anything.
     */
    private var selectedLockId: String? = null
    private val countdownSource = SafeMutableLiveData<Int>()
    private val countdownData: LiveData<Int> = countdownSource
    /**
     * A single stream of UnlockState fed by prepareUnlock, startUnlock and the bus observers.
     */
    private val unlockStateSource = SafeMutableLiveData<UnlockState>()
    private val unlockStateData: LiveData<UnlockState> = unlockStateSource
    /**
     * Receives LockErrorCode values from prepareUnlock's checks.
     */
    private val errorSource = SafeMutableLiveData<Int>()
    private val errorData: LiveData<Int> = errorSource

    /**
     * Ensures CountdownStarted is posted once per countdown run from the bus; it is re-armed when
     * the countdown reaches zero or startUnlock is called.
     */
    private var countdownNotified = false
    /**
     * Keeps registerLiveBus and unregisterLiveBus from adding or removing the observers twice.
     */
    private var liveBusRegistered = false
    /**
     * Only the first of the unlock-success or unlock-result events posts a Result; later ones are
     * ignored until prepareUnlock resets the flag.
     */
    private var unlockSuccessNotified = false

    // 监听器引用，用于释放
    private val countdownObserver =
        Observer<Int> { value ->
            if (value == null) return@Observer
            this@NewScreenCameraViewModel.onUnlockCountdown(value)
        }
    private val unlockSuccessObserver =
        Observer<Boolean> { value ->
            if (value == null) return@Observer
            this@NewScreenCameraViewModel.onUnlockSuccess(value)
        }
    private val unlockResultObserver =
        Observer<Int> { value ->
            if (value == null) return@Observer
            this@NewScreenCameraViewModel.onUnlockResult(value)
        }
    /**
     * Wraps the raw progress code from the bus in UnlockState.StatusCode without interpreting it.
     */
    private val progressObserver =
        Observer<Int> { value ->
            if (value == null) return@Observer
            this@NewScreenCameraViewModel.unlockStateSource.postValue(UnlockState.StatusCode(value))
        }
    private val countdownValueObserver =
        Observer<Int> { value ->
            if (value == null) return@Observer
            this@NewScreenCameraViewModel.countdownSource.postValue(value)
        }

    /**
     * Returns the cached manager, creating and storing one on the first call.
     */
    private fun obtainAiRequestManager(): AiRequestManager {
        var manager = aiRequestManager
        if (manager == null) {
            manager = AiRequestManager()
            aiRequestManager = manager
        }
        return manager
    }

    /**
     * Every AI audio request first obtains a token for the current device, and the follow-up call
     * runs inside this callback.
     */
    private fun requestToken(callback: (String) -> Unit) {
        obtainAiRequestManager().request(currentDevId(), "") { token -> callback(token) }
    }

    /**
     * A result code of 0 becomes Result(true) and any other code becomes Result(false). Nothing is
     * posted outside a call or after a result has already been reported.
     */
    private fun onUnlockResult(unlockResult: Int) {
        if (!isInCall()) return
        if (!unlockSuccessNotified) {
            unlockStateSource.postValue(UnlockState.Result(unlockResult == 0))
            unlockSuccessNotified = true
        }
    }

    /**
     * A run such as 5, 4, 3 posts a single CountdownStarted. A value of 0 or below posts
     * CountdownFinished every time and re-arms the flag for the next run.
     */
    private fun onUnlockCountdown(countdown: Int) {
        if (!isInCall()) return
        if (countdown > 0) {
            if (!countdownNotified) {
                unlockStateSource.postValue(UnlockState.CountdownStarted)
                countdownNotified = true
            }
        } else {
            unlockStateSource.postValue(UnlockState.CountdownFinished)
            countdownNotified = false
        }
    }

    /**
     * Shares unlockSuccessNotified with onUnlockResult, so whichever of the two arrives first
     * decides the reported Result.
     */
    private fun onUnlockSuccess(unlockSuccess: Boolean) {
        if (!isInCall()) return
        if (!unlockSuccessNotified) {
            unlockStateSource.postValue(UnlockState.Result(unlockSuccess))
            unlockSuccessNotified = true
        }
    }

    /**
     * Runs only after a successful initHandLandmarker. It pushes the sticker configuration to the
     * native layer as JSON, then attaches the result listener and the P2P listener so that remote
     * frames start reaching detection.
     */
    private fun startGestureDetection() {
        StickerJsonUtil.init(AppContext.get())
        val json = StickerJsonUtil.toJson(StickerConfig.get())
        val repository = cameraRepository()
        val ret = repository.setStickerInfo(json)
        PanelLog.debug(TAG, "setStickerInfo \u2192 C++: ret=$ret, json=$json")
        handLandmarker.addListener(handLandmarkListener)
        cameraRepository().addP2pListener(p2pListener)
    }

    /**
     * observeForever is not tied to a lifecycle, so these observers stay active until
     * unregisterLiveBus removes them through onCleared.
     */
    private fun registerLiveBus() {
        if (liveBusRegistered) return
        liveBusRegistered = true
        ThingLiveBus.with("4110", Int::class.java).observeForever(countdownObserver)
        ThingLiveBus.with("4111", Boolean::class.java).observeForever(unlockSuccessObserver)
        ThingLiveBus.with("4112", Int::class.java).observeForever(unlockResultObserver)
        ThingLiveBus.with("4113", Int::class.java).observeForever(progressObserver)
        ThingLiveBus.with("4115", Int::class.java).observeForever(countdownValueObserver)
    }

    // 按来源做滑动窗口投票，达到阈值后确认手势
    @Synchronized
    private fun handleGestureResult(result: HandLandmarkResult) {
        val source = result.source
        val currentGesture = result.gesture
        lastGestureBySource[source] = currentGesture
        val history = gestureHistoryBySource.getOrPut(source) { LinkedList() }
        history.addLast(currentGesture)
        if (gestureVerboseLog) {
            val count = history.count { it == currentGesture }
            PanelLog.info(
                TAG,
                "[gesture-record] src=$source gesture=${currentGesture.label} win=${history.size}/$gestureWindowSize count=$count/$gestureVoteThreshold"
            )
        }
        // No vote takes place until the window is full; for example, with a window of 7 the first
        // six results only accumulate.
        if (history.size < gestureWindowSize) return
        // LinkedHashMap keeps the order in which gestures were first seen, and only a strictly
        // larger count replaces the leader, so a tie goes to the gesture that appeared earliest in
        // the window.
        val counts = LinkedHashMap<GestureType, Int>()
        for (gesture in history) {
            counts[gesture] = (counts[gesture] ?: 0) + 1
        }
        var maxCount = 0
        var majorGesture = GestureType.NONE
        for ((gesture, count) in counts) {
            if (count > maxCount) {
                maxCount = count
                majorGesture = gesture
            }
        }
        // A confirmed non-NONE gesture empties the window, so the next confirmation needs a whole
        // new window. For example, 10 THUMB results out of 12 on a HIGH-tier device confirm THUMB
        // and post both its type and the triggering result.
        if (maxCount >= gestureVoteThreshold && majorGesture != GestureType.NONE) {
            history.clear()
            confirmedGestureBySource[source] = majorGesture
            when (source) {
                HandLandmarkResult.Source.LOCAL -> {
                    localGestureType.postValue(majorGesture)
                    localGestureResult.postValue(result)
                }
                HandLandmarkResult.Source.REMOTE -> {
                    remoteGestureType.postValue(majorGesture)
                    remoteGestureResult.postValue(result)
                }
                HandLandmarkResult.Source.UNKNOWN -> PanelLog.info(TAG, "Unexpected UNKNOWN source")
            }
            // A code of -1 means there is nothing to send to the native layer; any other code is
            // forwarded whatever the source, including UNKNOWN.
            val cppCode = majorGesture.cppCode
            if (cppCode != -1) {
                cameraRepository().setGestureType(cppCode)
                PanelLog.info(
                    TAG,
                    "[gesture-record] setGestureType \u2192 C++: $cppCode (${majorGesture.label}, source=$source)"
                )
            }
        } else if (majorGesture == GestureType.NONE && maxCount >= gestureVoteThreshold) {
            history.clear()
            confirmedGestureBySource[source] = GestureType.NONE
        } else {
            // With no decision, the oldest entry is dropped, leaving size minus one entries, so
            // every later result triggers a new vote over a full window.
            history.removeFirst()
        }
    }

    /**
     * Only a success callback is passed; the lock id is stored when it arrives.
     */
    private fun fetchLockId() {
        doorBellRepository.fetchLockId({ lockId: String ->
            this@NewScreenCameraViewModel.selectedLockId = lockId
        }, null)
    }

    private fun unregisterLiveBus() {
        if (!liveBusRegistered) return
        liveBusRegistered = false
        ThingLiveBus.with("4110", Int::class.java).removeObserver(countdownObserver)
        ThingLiveBus.with("4111", Boolean::class.java).removeObserver(unlockSuccessObserver)
        ThingLiveBus.with("4112", Int::class.java).removeObserver(unlockResultObserver)
        ThingLiveBus.with("4113", Int::class.java).removeObserver(progressObserver)
        ThingLiveBus.with("4115", Int::class.java).removeObserver(countdownValueObserver)
    }

    /**
     * Covers every source, including UNKNOWN; the window lists are emptied but stay in the map.
     */
    private fun resetGestureState() {
        gestureRenderSource = null
        for (source in HandLandmarkResult.Source.values()) {
            resetGestureSource(source)
        }
    }

    /**
     * The history is cleared only if the source already has one; the last and confirmed gestures
     * are set to NONE either way.
     */
    @Synchronized
    private fun resetGestureSource(source: HandLandmarkResult.Source) {
        lastGestureBySource[source] = GestureType.NONE
        gestureHistoryBySource[source]?.clear()
        confirmedGestureBySource[source] = GestureType.NONE
    }

    /**
     * The lock list is read after the support check calls back; a null list is not posted, so
     * observers keep their previous value.
     */
    private fun queryLockSupport() {
        doorBellRepository.checkLockSupport {
            val list = doorBellRepository.getLockList()
            PanelLog.debug(TAG, "accessLockSupport: $list")
            if (list != null) {
                cameraLockListSource.postValue(list)
            }
        }
    }

    /**
     * The listeners are detached first and the shared landmarker is then released, so no more
     * frames or results are routed through this view model.
     */
    override fun releasePanel() {
        cameraRepository().removeP2pListener(p2pListener)
        handLandmarker.removeListener(handLandmarkListener)
        handLandmarker.destroy()
    }

    /**
     * The LiveData changes only in the success callback; without a device manager or a PTZ handle
     * nothing is sent and nothing is posted.
     */
    fun setMotionTrackingEnabled(enabled: Boolean) {
        deviceManager()?.getPtz()?.publishDps("motion_tracking", enabled, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                PanelLog.error(TAG, "setMotionTrackingEnabled onError code=$code, error=$error")
            }

            override fun onSuccess() {
                motionTrackingEnabled.postValue(enabled)
            }
        })
    }

    fun refreshMotionTrackingState() {
        // A missing or unreadable value is reported as false.
        val value = deviceManager()?.queryValueByDPCode("motion_tracking", Boolean::class.java)
        motionTrackingEnabled.postValue(value ?: false)
    }

    fun setOnAppAITraceId(traceId: String) {
        PanelLog.debug(TAG, "setOnAppAITraceId: $traceId")
        cameraRepository().setOnAppAITraceId(traceId)
    }

    fun getAudioList(callback: (Boolean, List<AudioBean>) -> Unit) {
        requestToken { token -> obtainAiRequestManager().queryAudioList(token, callback) }
    }

    /**
     * After the setting is applied, the actual state is read back rather than echoing the
     * argument.
     */
    fun setPersonSegmentEnabled(enabled: Boolean) {
        PanelLog.debug(TAG, "setPersonSegmentEnabled: $enabled")
        cameraRepository().setPersonSegmentEnabled(enabled)
        refreshPersonSegmentStatus()
    }

    /**
     * Falls back to defaultDeviceName when there is no lock id, no home data, or no device bean.
     */
    fun getLockDeviceName(): String {
        val name = ThingIPCSdk.getHomeProxy()?.dataInstance?.getDeviceBean(selectedLockId)?.name
        return name ?: defaultDeviceName()
    }

    /**
     * Only video answers to passive calls can be deferred. For example, capLevel 2 returns true,
     * and capLevel 3 returns false unless the device is low-power.
     */
    fun shouldDeferVideo(videoAnswer: Boolean): Boolean {
        if (videoAnswer && isPassiveCall()) {
            return getDeviceCapLevel() != 3 || isLowPowerDevice()
        }
        return false
    }

    fun getLocalGestureType(): LiveData<GestureType> = localGestureTypeData

    fun shouldOpenLocalCamera(): Boolean = isScreenDevice() && !isPassiveCall()

    fun getRemoteGestureType(): LiveData<GestureType> = remoteGestureTypeData

    /**
     * Parses the call's deviceCapLevel extra after trimming it. For example, " 3 " gives 3, while
     * a missing or non-numeric value gives 0, which is treated like any level other than 3.
     */
    fun getDeviceCapLevel(): Int =
        currentCall()?.extra?.get("deviceCapLevel")?.toString()?.trim()?.toIntOrNull() ?: 0

    fun getLocalResolution(): LiveData<Pair<Int, Int>> = localResolution

    fun getErrorLiveData(): LiveData<Int> = errorData

    fun getCountdownLiveData(): LiveData<Int> = countdownData

    fun getMotionTrackingEnabled(): LiveData<Boolean> = motionTrackingEnabledData

    /**
     * Only logs the outcome; success requires both non-null timing data and a code of 0.
     */
    fun queryPersonSegmentTiming() {
        cameraRepository().getPersonSegmentTiming().subscribe { holder ->
            val timing = holder.data
            val code = holder.code
            if (timing != null && code != null && code == 0) {
                PanelLog.debug(TAG, "getPersonSegmentTiming success: $timing")
            } else {
                PanelLog.error(TAG, "getPersonSegmentTiming failed, errCode=$code")
            }
        }
    }

    fun getPersonSegmentEnabled(): LiveData<Boolean> = personSegmentEnabledData

    fun getPersonSegmentModelReady(): LiveData<Boolean> = personSegmentModelReadyData

    /**
     * Uses the same level and low-power rule as shouldDeferVideo, but without requiring a video
     * answer.
     */
    override fun shouldWaitForAccept(): Boolean {
        if (!isPassiveCall()) return false
        return getDeviceCapLevel() != 3 || isLowPowerDevice()
    }

    /**
     * Before a passive call is accepted, the preview is skipped under the same rule; after
     * acceptance, and for non-passive calls, it always falls through to the parent.
     */
    override fun startPreview() {
        if (isPassiveCall() && !isAccepted()) {
            val capLevel = getDeviceCapLevel()
            if (capLevel != 3 || isLowPowerDevice()) {
                PanelLog.info(
                    TAG,
                    "startPreview skipped before accept (capLevel=$capLevel lowPower=${isLowPowerDevice()}), devId=${currentDevId()}"
                )
                return
            }
        }
        super.startPreview()
    }

    fun getCameraLockList(): LiveData<List<CameraLockBean>> = cameraLockListData

    fun getSupportedAbilities(): List<Int> = cameraRepository().getSupportedAbilities()

    fun getUnlockState(): LiveData<UnlockState> = unlockStateData

    fun getVoiceTypes(): LiveData<List<VoiceTypeBean>> = voiceTypesData

    fun getRemoteResolution(): LiveData<Pair<Int, Int>> = remoteResolution

    fun hasLock(): Boolean = !TextUtils.isEmpty(selectedLockId)

    /**
     * rewind puts the position back to 0 so the whole model is read. duplicate then gives the
     * landmarker its own position and limit over the same bytes, so the caller's buffer indices
     * are not changed by the init.
     */
    fun initHandLandmarker(modelBuffer: ByteBuffer) {
        PanelLog.debug(TAG, "initHandLandmarker: buffer capacity=${modelBuffer.capacity()}")
        modelBuffer.rewind()
        val success = handLandmarker.init(modelBuffer.duplicate())
        PanelLog.debug(TAG, "initHandLandmarker: success=$success, ready=${handLandmarker.isInitialized()}")
        if (success) {
            startGestureDetection()
        }
    }

    /**
     * The buffer's full capacity is passed as the model length, and any non-negative native return
     * counts as success.
     */
    fun initPrivacySegmenter(modelBuffer: ByteBuffer) {
        PanelLog.debug(TAG, "initPrivacySegmenter: buffer capacity=${modelBuffer.capacity()}")
        val ret = cameraRepository().setPersonSegmentModel(modelBuffer, modelBuffer.capacity())
        PanelLog.debug(TAG, "setPersonSegmentModel \u2192 C++: ret=$ret")
        if (ret >= 0) {
            personSegmentModelReady.postValue(true)
            refreshPersonSegmentStatus()
        } else {
            personSegmentModelReady.postValue(false)
        }
    }

    fun loadVoiceTypes() {
        // The voice types are listed in the fixed order 0, 3, 1, 4, 2, which is the order
        // observers receive.
        val list = listOf(
            VoiceTypeBean(0), VoiceTypeBean(3),
            VoiceTypeBean(1), VoiceTypeBean(4), VoiceTypeBean(2)
        )
        voiceTypesSource.value = list
    }

    fun isGestureEnabled(): Boolean = gestureEnabled

    /**
     * This is only evaluated for passive calls. The device counts as low-power if the SDK reports
     * it as low-power or its device bean supports low-power wake-up.
     */
    fun isLowPowerDevice(): Boolean {
        if (!isPassiveCall()) return false
        val lowPower = ThingIPCSdk.getCameraInstance()?.isLowPowerDevice(currentDevId()) == true
        val supportWakeUp =
            ThingIPCSdk.getHomeProxy()?.dataInstance?.getDeviceBean(currentDevId())?.isSupportLowPowerWakeUp() == true
        return lowPower || supportWakeUp
    }

    fun isPassiveCall(): Boolean {
        val bizType = currentCall()?.extra?.get("bizType")?.toString()
        // The comparison ignores case, and a missing bizType never matches.
        return "passive_call".equals(bizType, ignoreCase = true)
    }

    fun isScreenDevice(): Boolean {
        // A null answer, for example when there is no device manager, counts as unsupported.
        val support = deviceManager()?.querySupportByDPCode("ipc_screen_spt_fps")
        PanelLog.info(TAG, "isScreenDevice ipc_screen_spt_fps support=$support devId=${currentDevId()}")
        return support == true
    }

    fun isHideVoiceChange(): Boolean = deviceManager()?.querySupportByDPCode("hide_voice_change") == true

    fun isMotionTrackingSupported(): Boolean = deviceManager()?.querySupportByDPCode("motion_tracking") == true

    /**
     * Runs once per view model: bus observers first, then the asynchronous lock id and
     * lock-support queries.
     */
    fun initDoorLock() {
        if (initialized) return
        initialized = true
        registerLiveBus()
        fetchLockId()
        queryLockSupport()
    }

    /**
     * The method is synchronized and only clears the slot when the caller owns it, so one source
     * cannot release another source's slot.
     */
    @Synchronized
    fun releaseGestureRenderSlot(source: HandLandmarkResult.Source) {
        if (gestureRenderSource == source) {
            gestureRenderSource = null
            PanelLog.debug(TAG, "Gesture render slot released by $source")
        }
    }

    /**
     * The checks run in this order: a lock id exists, the device is known, it is online, and no
     * unlock is in progress. Only after all of them pass is the result flag re-armed and
     * CountdownStarted posted. A missing lock id returns without posting anything.
     */
    fun prepareUnlock() {
        if (!hasLock()) return
        val deviceBean = ThingIPCSdk.getHomeProxy()?.dataInstance?.getDeviceBean(selectedLockId)
        if (deviceBean == null) {
            errorSource.postValue(LockErrorCode.DEVICE_NOT_FOUND)
            return
        }
        if (!deviceBean.getIsOnline()) {
            errorSource.postValue(LockErrorCode.DEVICE_OFFLINE)
            return
        }
        if (doorBellRepository.isUnlocking()) {
            unlockStateSource.postValue(UnlockState.Busy)
            return
        }
        unlockSuccessNotified = false
        unlockStateSource.postValue(UnlockState.CountdownStarted)
    }

    override fun onCleared() {
        super.onCleared()
        if (initialized) {
            unregisterLiveBus()
            doorBellRepository.release()
        }
    }

    /**
     * The local size is captured while either stored dimension is still 0 and the frame dimensions
     * are positive. The first frame posts a talk status carrying the current connection and
     * result. Detection uses the wall clock because no frame timestamp is passed in.
     */
    override fun onLocalVideoFrameRecved(
        sessionId: Int,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        width: Int,
        height: Int,
        firstFrame: Boolean
    ) {
        if (localResolution.value?.first == 0 || localResolution.value?.second == 0) {
            if (width > 0 && height > 0) {
                localResolution.postValue(Pair(width, height))
            }
        }
        if (firstFrame) {
            PanelLog.debug(TAG, "onLocalVideoFrameReceive,firstFrame")
            val status = VideoTalkStatus()
            status.setEnable(true)
            status.setConnect(isTalkConnected())
            status.setResult(talkResult())
            status.setFirstFrame(true)
            videoTalkStatus().postValue(status)
        }
        if (gestureEnabled && handLandmarker.isInitialized() && y != null && u != null && v != null) {
            if (GestureEffectAnimator.isAnimating()) return
            handLandmarker.detectLiveStream(HandLandmarkResult.Source.LOCAL, y, u, v, width, height, System.currentTimeMillis())
        }
    }

    /**
     * The local camera opens only if the caller asks for it and shouldOpenLocalCamera agrees. A
     * passive call enters ANSWERED at once if already connected; otherwise the transition is
     * deferred to onConnected through pendingPassiveAnswer.
     */
    override fun accept(mContext: Context, video: Boolean, shouldOpenCamera: Boolean) {
        val openLocal = shouldOpenCamera && shouldOpenLocalCamera()
        PanelLog.info(TAG, "accept video=$video shouldOpenCamera=$shouldOpenCamera openLocal=$openLocal")
        super.accept(mContext, video, openLocal)
        if (!isPassiveCall()) return
        if (isConnected()) {
            PanelLog.info(TAG, "passive accept: already connected, enter ANSWERED")
            updateCallState(ThingCallUIState.ANSWERED)
        } else {
            PanelLog.info(TAG, "passive accept: pending, enter ANSWERED after connected")
            pendingPassiveAnswer = true
        }
    }

    /**
     * The Boolean in the success callback is ignored: inside a call it always posts UnlockSent,
     * and the data-point support check only adds a log line. countdownNotified is re-armed right
     * after the request is issued.
     */
    fun startUnlock() {
        val lockId = selectedLockId ?: return
        doorBellRepository.unlock(lockId, { _: Boolean ->
            if (this@NewScreenCameraViewModel.isInCall()) {
                if (doorBellRepository.supportsUnlockDp()
                    || doorBellRepository.supportsRemoteUnlockDp()
                    || doorBellRepository.supportsLockStateDp()
                ) {
                    PanelLog.info(TAG, "unlock success, waiting for dp update")
                }
                unlockStateSource.postValue(UnlockState.UnlockSent)
            }
        }, {
            if (this@NewScreenCameraViewModel.isInCall()) {
                unlockStateSource.postValue(UnlockState.Failed)
            }
        })
        countdownNotified = false
    }

    /**
     * Reads the state from the repository and posts it, so person-segmentation observers see the
     * native value.
     */
    fun refreshPersonSegmentStatus() {
        val enabled = cameraRepository().isPersonSegmentEnabled()
        PanelLog.debug(TAG, "refreshPersonSegmentStatus: $enabled")
        personSegmentEnabledState.postValue(enabled)
    }

    /**
     * Completes a passive answer that was accepted before the connection existed.
     */
    override fun onConnected() {
        super.onConnected()
        if (pendingPassiveAnswer) {
            pendingPassiveAnswer = false
            PanelLog.info(TAG, "passive accept: connected, enter ANSWERED now")
            updateCallState(ThingCallUIState.ANSWERED)
        }
    }

    override fun onRemoteVideoFrame(
        sessionId: Int,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        width: Int,
        height: Int,
        timestamp: Long
    ) {
        // Only records the size while both stored dimensions are still 0.
        if (remoteResolution.value?.first == 0 && remoteResolution.value?.second == 0) {
            remoteResolution.postValue(Pair(width, height))
        }
    }

    /**
     * When the call ends, segmentation, local video and local audio are all switched off.
     */
    override fun onCallEnded() {
        setPersonSegmentEnabled(false)
        setLocalVideoEnabled(false)
        setLocalAudioEnabled(false)
    }

    fun getCurrentVoiceType(): Int = cameraRepository().getCurrentVoiceType()

    fun setAudio(audioBean: AudioBean, onSuccess: () -> Unit, onFail: () -> Unit) {
        requestToken { token -> obtainAiRequestManager().setAudio(token, audioBean, onSuccess, onFail) }
    }

    /**
     * Adapts the plain success and failure lambdas to the door-bell repository's callbacks.
     */
    fun publishDp(dpCode: String, value: Boolean, success: () -> Unit, failure: () -> Unit) {
        doorBellRepository.publishDp(dpCode, value, { success() }, { failure() })
    }

    /**
     * Enabling is refused, and the flag is forced to false, when the device fails the memory
     * check. Disabling clears all windows and confirmations, so re-enabling starts voting from
     * empty.
     */
    fun setGestureEnabled(enabled: Boolean) {
        if (enabled && !DevicePerformance.meetsMemoryRequirement()) {
            PanelLog.warn(TAG, "setGestureEnabled: blocked, device does not meet memory requirement")
            gestureEnabled = false
            return
        }
        gestureEnabled = enabled
        PanelLog.debug(TAG, "setGestureEnabled: $enabled")
        if (!enabled) {
            resetGestureState()
        }
    }

    /**
     * Losing the network during an unfinished call moves the UI to NETWORK_ERROR; getting the
     * network back does nothing here.
     */
    override fun onNetworkChanged(available: Boolean) {
        super.onNetworkChanged(available)
        if (!available && !isCallEnded()) {
            PanelLog.warn(TAG, "Network lost, hanging up")
            updateCallState(ThingCallUIState.NETWORK_ERROR)
        }
    }

    fun changeVoice(bean: VoiceTypeBean) {
        PanelLog.debug(TAG, "changeVoice type=${bean.type}")
        cameraRepository().changeVoice(bean)
    }

    fun setGestureVerboseLogEnabled(enabled: Boolean) {
        gestureVerboseLog = enabled
        PanelLog.info(TAG, "setGestureVerboseLogEnabled: $enabled")
    }
}
