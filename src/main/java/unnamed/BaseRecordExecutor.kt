/*
 * Base class for per-device recording executors that drive a primary record task and an optional
 * secondary one, together with TTS players, a VAD, real-time transcription and waveform
 * computation. Subclasses supply createRecordTask and logTag, and can override the factory and
 * strategy hooks. onStart merges the start flags into extraParams, creates the VAD, builds the
 * TTS players and starts the tasks and players. onPause, onResume and onStop fan out to the same
 * objects, and onDestroy releases them. The audio-input listener keeps recordingState and
 * statusBean in step with state changes, and the connection listener sends errors to
 * recordListener and to pending CallbackKeeper callbacks.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.ai.audio.impl.vad.VadTask
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.earphone.enhance.api.AbsAudioRecordBackgroundService
import com.calverex.smart.earphone.enhance.api.IAudioAmplitude
import com.calverex.smart.earphone.enhance.api.IAudioInputStateChangedListener
import com.calverex.smart.earphone.enhance.api.IAudioVad
import com.calverex.smart.earphone.enhance.api.IConnectionListener
import com.calverex.smart.earphone.enhance.api.IRecordExecutor
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.ITtsPlayer
import com.calverex.smart.earphone.enhance.api.bean.AudioChannel
import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType
import com.calverex.smart.earphone.enhance.api.bean.RealTimeTransferStatus
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.api.bean.RecordStatusBean
import com.calverex.smart.earphone.enhance.api.listener.IRecordListener
import com.calverex.smart.earphone.enhance.asr.RealTimeTransferImplV2
import com.calverex.smart.earphone.enhance.bean.RecordingState
import com.calverex.smart.earphone.enhance.common.api.node.INodeAudioStore
import com.calverex.smart.earphone.enhance.common.config.bean.RecordMaxDurationAction
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.earphone.enhance.listener.IRecordExecutorListener
import com.calverex.smart.earphone.enhance.manager.bean.AsrParam
import com.calverex.smart.earphone.enhance.strategy.statechange.IStateChangedStrategy
import com.calverex.smart.earphone.enhance.strategy.statechange.impl.DefaultStrategy
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

/**
 * 录音执行器的抽象基类。
 * 封装任务管理、ASR、TTS、波形图计算及生命周期。
 */
abstract class BaseRecordExecutor(
    devId: String,
    recordParams: RecordParamsV2
) : IRecordExecutor, IRecordExecutorListener, RealTimeTransferImplV2.TTSListener {

    /**
     * 下一个执行器，通过 [setNextExecutor] 设置。
     */
    var nextExecutor: IRecordExecutor? = null
        /**
         * Only setNextExecutor(next) writes this field, because the setter is private.
         */
        private set

    /**
     * 次要执行器。
     */
    var secondaryExecutor: IRecordExecutor? = null
    private var resumeFlag = false
    private var pauseFlag = false
    protected var recordListener: IRecordListener? = null
        private set
    var asrVad: IAudioVad? = null
        private set
    protected var primaryTtsPlayer: ITtsPlayer? = null
    protected var secondaryTtsPlayer: ITtsPlayer? = null
        private set

    /**
     * Fixed for the executor's lifetime. updateRecordParams ignores any call whose devId does not
     * match it.
     */
    val deviceId: String = devId
    /**
     * Replaced as a whole by updateRecordParams. updateTtsPlayers also assigns it before it
     * creates players, so the factories read the new TTS config.
     */
    var recordParams: RecordParamsV2 = recordParams
        private set

    /**
     * 主录音任务（首次访问时创建），并挂上音频输入监听器和连接监听器。
     */
    val primaryTask: IRecordTask by lazy {
        // The listeners are attached only if they are non-null at first access. A task created
        // after clearListeners has run gets no audio-input listener.
        createRecordTask().apply {
            audioInputListener?.let { setAudioInputListener(it) }
            connectionListener?.let { setConnectionListener(it) }
        }
    }

    /**
     * 次要录音任务（可为 null），同样挂上音频输入监听器和连接监听器。
     */
    val secondaryTask: IRecordTask? by lazy {
        // Lazy like primaryTask, so a subclass that returns null from createSecondaryRecordTask
        // leaves every secondaryTask?. call a no-op.
        createSecondaryRecordTask()?.apply {
            audioInputListener?.let { setAudioInputListener(it) }
            connectionListener?.let { setConnectionListener(it) }
        }
    }

    /**
     * 实时语音转写服务（[RealTimeTransferImplV2]）。
     * 文本监听器由 [createTextListener] 提供。
     */
    protected val realTimeTransfer = RealTimeTransferImplV2(this, createTextListener(), recordParams.businessType) { firstAsr, firstNlg ->
        FirstResponseReporter.report(RecordController.reportContext(), this.recordParams, firstAsr, firstNlg)
    }

    /**
     * 当前录音的 key，用于标识录音任务。
     */
    protected var recordKey = ""

    /**
     * 会话 ID。
     */
    protected var sessionId = ""
    /**
     * Created once per executor and cancelled through cancelScope in onDestroy. Work launched on
     * it, such as input events and ASR updates, is tied to that lifetime.
     */
    protected val coroutineScope: CoroutineScope = ScopeFactory.create(DispatcherProvider.dispatcher())
    /**
     * The initial duration is frameCounter multiplied by 20 ms, so 150 frames give 3000.
     * updateStatusBean later overwrites it with wall-clock time since the record started.
     */
    var statusBean: RecordStatusBean = RecordStatusBean(
        1, RecordController.frameCounter().get() * 20L, 0, 0, false, "", "", "",
        RecordController.currentRecordId(),
        devId,
        recordParams.audioSource,
        recordParams.needTts,
        recordParams.businessType
    )
        private set

    /**
     * 当前录音状态，初始为 [RecordingState.IDLE]。
     */
    var recordingState: RecordingState = RecordingState.IDLE

    /**
     * 音频输入状态监听器。
     * 处理音频输入事件（[IAudioInputStateChangedListener.onAudioInputEvent]）和状态变化（[IAudioInputStateChangedListener.onStateChanged]）。
     */
    protected var audioInputListener: IAudioInputStateChangedListener? = object : IAudioInputStateChangedListener {
        // 接收输入状态改变
        override fun onAudioInputEvent(devId: String, event: AudioInputEvent, otherScene: String?) {
            // The event is handled asynchronously on coroutineScope by AudioInputEventTask, so
            // this callback returns without waiting.
            L.i(logTag, "onAudioInputEvent devId=$devId event=$event otherScene=$otherScene")
            CoroutineLauncher.launchIn(coroutineScope) { AudioInputEventTask(event, this@BaseRecordExecutor, devId).run() }
        }

        // 接收状态改变
        override fun onStateChanged(devId: String, from: RecordingState, to: RecordingState) {
            L.i(logTag, "onStateChanged devId:$devId from $from to $to")
            // The state must be stored before updateStatusBean, because the status code mapping
            // reads recordingState.
            recordingState = to
            updateStatusBean()
            // A subclass strategy takes precedence. Otherwise the factory supplies one, so there
            // is always a strategy to run.
            val strategy = getStateChangedStrategy(from, to)
            strategy.run()
            // recordListener receives statusBean only when a non-default strategy was chosen.
            // Transitions that fall back to DefaultStrategy are not reported.
            if (strategy !is DefaultStrategy) {
                recordListener?.onRecordStatusChanged(devId, statusBean)
            }
        }
    }
        private set

    protected var connectionListener: IConnectionListener? = object : IConnectionListener {
        override fun onConnectionError(errorCode: Int, errorMsg: String?) {
            L.e(logTag, "connectionError: $errorCode, $errorMsg")
            // A null message is reported as an empty string.
            recordListener?.onError(deviceId, errorCode, errorMsg ?: "")
            // Any pending start or resume callback stored for this device is failed with the
            // numeric code converted to a string.
            CallbackKeeper.popCallback(deviceId, "start")?.onError(errorCode.toString(), errorMsg)
            CallbackKeeper.popCallback(deviceId, "resume")?.onError(errorCode.toString(), errorMsg)
            // When the Bluetooth adapter is off, the recording is also stopped locally before the
            // shared error handling runs.
            if (errorCode == RecordErrorCode.BT_ADAPTER_OFF.code) {
                L.i(logTag, "bt adapter off, auto stop record locally, devId=$deviceId")
                RecordController.stopRecord(deviceId, null)
            }
            handleRecordError()
        }

        // Reports the error the same way as a connection error, but does not stop the record and
        // does not call handleRecordError.
        override fun onInitError(errorCode: Int, errorMsg: String?) {
            L.e(logTag, "initError: $errorCode, $errorMsg")
            recordListener?.onError(deviceId, errorCode, errorMsg ?: "")
            CallbackKeeper.popCallback(deviceId, "start")?.onError(errorCode.toString(), errorMsg)
            CallbackKeeper.popCallback(deviceId, "resume")?.onError(errorCode.toString(), errorMsg)
        }

        override fun onError(errorCode: Int?, errorMsg: String?) {
            L.e(logTag, "connectionListener error: $errorCode, $errorMsg")
            // A null code is reported as RecordErrorCode.UNKNOWN.
            recordListener?.onError(deviceId, errorCode ?: RecordErrorCode.UNKNOWN.code, errorMsg ?: "")
            handleRecordError()
        }

        override fun onConnected() {
        }
    }
        private set

    /**
     * 音频波形图计算器（延迟初始化）。
     */
    val audioAmplitude: IAudioAmplitude by lazy { AudioAmplitudeFactory.create() }
    /**
     * Accumulates parameters merged through putExtraParams(). It is passed to TtsPlayerFactory and
     * copied to the primary task on each sync, and onStop clears it.
     */
    private val extraParams = HashMap<Any, Any>()
    /**
     * Can be null, so every store call goes through a safe call.
     */
    private val nodeAudioStore: INodeAudioStore? by lazy {
        NodeAudioStoreProvider()
    }

    /**
     * 日志 TAG。
     */
    abstract val logTag: String

    /**
     * 创建主录音任务，由子类实现。
     */
    abstract fun createRecordTask(): IRecordTask

    /**
     * 创建次要录音任务，默认返回 null 表示无次要任务。
     */
    open fun createSecondaryRecordTask(): IRecordTask? = null

    /**
     * 使用 [getAlternateVadConfig] 的配置创建 VAD。
     */
    open fun createAlternateVad(startLiving: Boolean): IAudioVad? {
        // Differs from createVad only in taking its configuration from getAlternateVadConfig()
        // instead of getVadConfig().
        // startLiving selects the first VadFactory argument.
        val vad = VadFactory.create(if (startLiving) 3 else 4, 16000, 1, getAlternateVadConfig())
        vad.init()
        return vad
    }

    /**
     * 更新录音数据库中的 ASR 识别结果。
     */
    fun updateRecordAsr(requestId: String, offset: Int, asr: String?, translate: String?) {
        // 拼接的日志文本未被使用
        logTag
        StringBuilder().append("updateRecordAsr requestId:").append(requestId).append(", offset:").append(offset)
            .append(", asr:").append(asr).append(", translate:").append(translate)
        // The database update runs asynchronously on coroutineScope, so it stops once onDestroy
        // cancels that scope.
        CoroutineLauncher.launchIn(coroutineScope) { UpdateRecordAsrTask(requestId, offset, asr, translate, this@BaseRecordExecutor).run() }
    }

    /**
     * 获取录音状态变化策略，默认返回 null。
     */
    open fun createStateChangedStrategy(
        devId: String,
        from: RecordingState,
        to: RecordingState
    ): IStateChangedStrategy? = null

    /**
     * 提供实时转写的文本监听器，默认返回 null。
     */
    open fun createTextListener(): RealTimeTransferImplV2.TextListener? = null

    /**
     * 创建主 TTS 播放器，优先使用 ttsConfigList 的第一个配置。
     */
    open fun createTtsPlayer(): ITtsPlayer? {
        // A non-empty ttsConfigList takes precedence, and its first entry is used. Otherwise the
        // single ttsConfig is used. For example, a list with one entry produces a primary player
        // from index 0 and no secondary player.
        val ttsList = recordParams.ttsConfigList
        return if (!ttsList.isNullOrEmpty()) {
            TtsPlayerFactory.createPlayer(deviceId, recordParams.ttsConfigList?.get(0), extraParams = extraParams)
        } else {
            TtsPlayerFactory.createPlayer(deviceId, recordParams.ttsConfig, extraParams = extraParams)
        }
    }

    /**
     * 创建次要 TTS 播放器，仅当 ttsConfigList 中有多个配置时存在。
     */
    open fun createSecondaryTtsPlayer(): ITtsPlayer? {
        val ttsList = recordParams.ttsConfigList
        // Needs at least two entries and always uses index 1. Any further entries are never read
        // here.
        return if (!ttsList.isNullOrEmpty() && ttsList.size > 1) {
            TtsPlayerFactory.createPlayer(deviceId, ttsList[1], extraParams = extraParams)
        } else {
            null
        }
    }

    /**
     * 存储音频数据到节点音频存储。
     *
     * @param nodeKey 节点 key (例如 "tts_mp3_raw")
     * @param bytes 音频数据
     */
    protected fun saveNodeAudio(nodeKey: String, bytes: ByteArray) {
        // Does nothing when no node audio store is available.
        nodeAudioStore?.putNodeBytes(nodeKey, bytes)
    }

    private fun getStateChangedStrategy(from: RecordingState, to: RecordingState): IStateChangedStrategy {
        return createStateChangedStrategy(deviceId, from, to) ?: StateChangedStrategyFactory.create(deviceId, from, to)
    }

    override fun setNextExecutor(next: IRecordExecutor?) {
        nextExecutor = next
    }

    /**
     * 需要 ASR 且尚未创建 VAD 时创建 VAD。
     */
    open fun initVad(startLiving: Boolean = false) {
        // Runs only when ASR is needed and no VAD exists yet. Repeated calls from onStart and
        // updateRecordParams keep the existing VAD, and turning needAsr off later does not destroy
        // it.
        if (recordParams.needAsr && asrVad == null) {
            asrVad = createVad(startLiving)
        }
    }

    /**
     * 合并附加参数并同步给主任务；persist 为 false 时同步后移除这些参数。
     */
    override fun putExtraParams(params: HashMap<Any, Any>?, persist: Boolean) {
        // A null map leaves extraParams untouched and sends nothing to the primary task.
        if (params != null) {
            extraParams.putAll(params)
            syncExtraParams()
            // With persist false the keys reach the primary task in this one sync and are then
            // removed. For example, passing {"a":1} non-persistently sends "a" once, and later
            // syncs or TTS player creation do not see it.
            if (!persist) {
                for (key in params.keys) {
                    extraParams.remove(key)
                }
            }
        }
    }

    open fun needAmplitude(): Boolean = recordParams.needAmplitude

    /**
     * PAUSING and every other non-RECORDING state return false, even when needAsr is set.
     */
    open fun isAsrRecording(): Boolean = recordParams.needAsr && recordingState == RecordingState.RECORDING

    override fun onTTSStart(requestId: String, tag: Int) {
        L.i(logTag, "onTTSStart requestId: $requestId, tag: $tag")
    }

    /**
     * 释放所有资源。
     */
    open fun onDestroy() {
        // Reading primaryTask here creates it through lazy if it was never accessed before.
        primaryTask.onDestroy()
        secondaryTask?.onDestroy()
        asrVad?.onDestroy()
        primaryTtsPlayer?.destroy()
        secondaryTtsPlayer?.destroy()
        // The connection listener is dropped before the scope is cancelled. clearListeners then
        // clears the record and audio-input listeners last.
        connectionListener = null
        ScopeFactory.cancelScope(coroutineScope)
        realTimeTransfer.stopSegmentTransfers()
        nodeAudioStore?.endSession()
        clearListeners()
    }

    override fun onTTSEnd(requestId: String, tag: Int) {
        // Logs a zero-byte TTS usage entry. onTTSUpdate records the actual byte counts.
        DataUsageRecorder.record(DataUsageType.TTS_AUDIO.value, 0L)
    }

    /**
     * 暂停录音。
     */
    open fun onPause() {
        L.i(logTag, "-------onPause-------")
        pauseFlag = false
        primaryTask.pause()
        primaryTtsPlayer?.pause()
        secondaryTask?.pause()
        secondaryTtsPlayer?.pause()
        // The record database is written through RecordController on every pause.
        RecordController.updateRecordDb()
        realTimeTransfer.stopSegmentTransfers()
    }

    fun syncTasks() {
        // Calls syncTasks() on the primary task and, when present, on the secondary task.
        primaryTask.syncTasks()
        secondaryTask?.syncTasks()
    }

    /**
     * 更新录音参数。
     * 仅在设备 ID 匹配且状态不为 STOPPED 时生效。
     */
    open fun updateRecordParams(devId: String, recordParams: RecordParamsV2) {
        // Updates for another device, or after the executor reached STOPPED, are silently ignored.
        if (deviceId == devId && recordingState != RecordingState.STOPPED) {
            // Must run before the assignment below, because updateTtsPlayers compares the old
            // needTts with the new one.
            updateTtsPlayers(this.recordParams, recordParams)
            this.recordParams = recordParams
            updateStatusBean()
            initVad()
            // Only an explicit true forces the database update. Both null and false skip it.
            if (recordParams.updateParams == true) {
                updateFileRecordDb(true)
            }
        }
    }

    /**
     * 恢复录音。
     */
    open fun onResume() {
        L.i(logTag, "-------onResume-------")
        resumeFlag = false
        pauseFlag = false
        // Calls resume() on each task and player in the same order that onPause uses.
        primaryTask.resume()
        primaryTtsPlayer?.resume()
        secondaryTask?.resume()
        secondaryTtsPlayer?.resume()
    }

    /**
     * 开始录音。
     */
    open fun onStart() {
        L.i(logTag, "-------onStart-------")
        updateStatusBean()
        val map = HashMap<Any, Any>()
        // These flags are merged through putExtraParams(), so they reach the primary task before it
        // starts.
        map["needTts"] = recordParams.needTts
        map["isBudsOnline"] = BudsStateManager.isBudsOnline()
        putExtraParams(map)
        initVad()
        // A null old value forces both TTS players to be rebuilt from the current recordParams.
        updateTtsPlayers(null, recordParams)
        primaryTask.start()
        primaryTtsPlayer?.start()
        secondaryTask?.start()
        secondaryTtsPlayer?.start()
        nodeAudioStore?.beginSession(javaClass.name, RecordController.currentRecordId())
    }

    /**
     * 停止录音。
     */
    open fun onStop() {
        L.i(logTag, "-------onStop-------")
        // Clearing here means the next onStart begins with only the flags it sets itself.
        extraParams.clear()
        asrVad?.onStop()
        primaryTtsPlayer?.stop()
        primaryTask.stop()
        secondaryTask?.stop()
        secondaryTtsPlayer?.stop()
        realTimeTransfer.stopSegmentTransfers()
    }

    /**
     * 为每个 ManagerContext 准备 token。
     */
    fun prepareToken(listener: IResultCallback, forceRefresh: Boolean) {
        // Runs in a freshly created scope rather than coroutineScope. The listener is passed to
        // every context, so it can be called once per context.
        CoroutineLauncher.launchIn(ScopeFactory.create(DispatcherProvider.dispatcher())) {
            val contexts = ManagerContextFactory.create(deviceId, RecordController.currentRecordId(), recordParams, getTokenFromLang(), getTokenToLang())
            for (context in contexts) {
                L.i(logTag, "prepareToken " + JSON.toJSONString(context))
                AsrTokenManager.prepareToken(context, callback = listener, refresh = forceRefresh)
            }
        }
    }

    override fun onTTSUpdate(requestId: String, tag: Int, ttsData: ByteArray) {
        DataUsageRecorder.record(DataUsageType.TTS_AUDIO.value, ttsData.size.toLong())
        // Only the primary player receives TTS data. The same bytes are also stored under the
        // "tts_mp3_raw" node key.
        primaryTtsPlayer?.playChunk(tag, ttsData)
        saveNodeAudio("tts_mp3_raw", ttsData)
    }

    fun clearListeners() {
        recordListener = null
        audioInputListener = null
    }

    open fun bindRecordListener(listener: IRecordListener?) {
        recordListener = listener
    }

    /**
     * For example, device "dev1" with class pkg.MyExecutor gives "dev1_MyExecutor@" followed by
     * the hexadecimal identity hash.
     */
    override fun toString(): String {
        val name = javaClass.name
        val className = name.substring(name.lastIndexOf(".") + 1)
        val address = Integer.toHexString(System.identityHashCode(this))
        return deviceId + "_" + className + "@" + address
    }

    /**
     * 保存 ASR 片段信息。
     */
    fun saveAsrSegment(requestId: String, recordId: String, beginOffset: Int, audioLength: Int) {
        // Runs in a fresh IO scope and reports back through AsrSegmentListener bound to this
        // executor.
        CoroutineLauncher.launchIn(ScopeFactory.create(DispatcherProvider.io())) {
            AsrRecordRepository.getInstance(ServiceLocator.getApplication())
                .saveSegment(deviceId, recordId, requestId, beginOffset, audioLength, 0, AsrSegmentListener(this@BaseRecordExecutor))
        }
    }

    fun audioOutputType(): AudioOutputType = AudioOutputManager.getOutputType()

    /**
     * 计算波形图数据并通知监听器。
     */
    open fun onAudioData(data: ByteArray, channels: Int) {
        // 跳过空数据
        if (data.isEmpty()) {
            // Empty buffers never reach the amplitude calculator.
            return
        }
        val amplitude = audioAmplitude.computeLevel(data, channels)
        if (amplitude != null) {
            // RecordController is updated whenever a value comes back. recordListener is notified
            // only when needAmplitude() is true.
            RecordController.updateAmplitude(amplitude)
            if (needAmplitude()) {
                recordListener?.onAmplitude(deviceId, 0, amplitude)
            }
        }
    }

    /**
     * 启动 ASR 任务。
     */
    open fun startAsrTask(
        audioChannel: AudioChannel,
        tempRecordId: String?,
        requestId: String,
        offset: Int,
        audioLength: Int,
        beginOffset: Long,
        endOffset: Long,
        fromLang: String?,
        toLang: String?,
        callback: VadTask.IVadResultCallback
    ) {
        // 拼接的日志文本未被使用
        logTag
        StringBuilder().append("startAsrTask requestId: ").append(requestId).append(", offset: ").append(offset)
            .append(",beginOffset: ").append(beginOffset).append(", endOffset: ").append(endOffset)
        // When tempRecordId is null, the segment is attributed to the current record id. Status
        // updates from the transfer are forwarded directly to recordListener.
        realTimeTransfer.startSegmentTransfer(
            deviceId,
            tempRecordId ?: RecordController.currentRecordId(),
            requestId,
            recordParams,
            16000,
            audioChannel.value,
            requestId,
            offset,
            audioLength,
            audioOutputType(),
            AsrParam(requestId, 5, 10L),
            fromLang,
            toLang,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    val status = RealTimeTransferStatus()
                    status.recordId = RecordController.currentRecordId()
                    status.deviceId = deviceId
                    status.asrId = realTimeTransfer.getAsrTaskId(requestId).toLong()
                    status.requestId = requestId
                    status.status = 0
                    status.phase = 0
                    status.beginOffset = beginOffset
                    status.endOffset = endOffset
                    // A null code is reported as -1.
                    status.errorCode = code?.toInt() ?: -1
                    status.errorMessage = error
                    recordListener?.onTransferStatus(status)
                    callback.onResult(false)
                    val errorCode = code?.toInt()
                    // Payment-required and PID-not-associated errors also stop the executor. The
                    // VAD callback has already been told false by then.
                    if (errorCode == RecordErrorCode.PAYMENT_REQUIRED.code) {
                        onStop()
                    } else if (errorCode == RecordErrorCode.PID_NOT_ASSOCIATED.code) {
                        onStop()
                    }
                }

                override fun onSuccess() {
                    L.i(logTag, "startAsrTask onSuccess")
                    // The segment is saved under the current record id with the suffix "_0".
                    // beginOffset is narrowed from Long to Int.
                    saveAsrSegment(requestId, RecordController.currentRecordId() + "_0", beginOffset.toInt(), audioLength)
                    callback.onResult(true)
                }
            }
        ) { realTimeTransferStatus ->
            recordListener?.onTransferStatus(realTimeTransferStatus)
        }
    }

    /**
     * needTts 变化时（或首次）重新创建 TTS 播放器。
     */
    open fun updateTtsPlayers(oldParams: RecordParamsV2?, newParams: RecordParamsV2) {
        // Players are rebuilt only on the first call, when oldParams is null, or when needTts
        // flips; the old players are destroyed first. For example, true to false destroys and
        // nulls both players, while a change that keeps needTts leaves them as they are.
        if (oldParams == null || oldParams.needTts != newParams.needTts) {
            primaryTtsPlayer?.destroy()
            secondaryTtsPlayer?.destroy()
            primaryTtsPlayer = if (newParams.needTts) {
                // recordParams is assigned before each factory call, because createTtsPlayer and
                // createSecondaryTtsPlayer read recordParams rather than newParams.
                recordParams = newParams
                createTtsPlayer()
            } else {
                null
            }
            secondaryTtsPlayer = if (newParams.needTts) {
                recordParams = newParams
                createSecondaryTtsPlayer()
            } else {
                null
            }
        }
    }

    /**
     * 使用 [getVadConfig] 的配置创建 VAD。
     */
    open fun createVad(startLiving: Boolean): IAudioVad? {
        // Uses the getVadConfig() configuration. startLiving picks the first VadFactory argument, and
        // init() runs before the VAD is returned.
        val vad = VadFactory.create(if (startLiving) 3 else 4, 16000, 1, getVadConfig())
        vad.init()
        return vad
    }

    /**
     * 更新录音文件数据库。
     * 非强制更新时每满 60 秒更新一次，达到最长录音时间时交给 [handleMaxRecordTimeReached] 处理。
     */
    fun updateFileRecordDb(forceUpdate: Boolean = false) {
        if (forceUpdate) {
            RecordController.updateRecordDb()
        } else {
            val frameCount = RecordController.frameCounter().get()
            if (frameCount == 1) {
                // Runs only when the frame counter is exactly 1, that is, on the first frame.
                serviceOf(AbsAudioRecordBackgroundService::class)?.onFirstAudioFrame()
            }
            // 每帧 20ms，换算为秒
            val seconds = frameCount * 20 / 1000
            if (seconds <= 0) {
                return
            }
            if (seconds % 60 == 0) {
                // For example, with maxDurationMinutes = 30 the limit is 1800 seconds. Reaching
                // 1800 hands control to handleMaxRecordTimeReached, while 60 through 1740 only
                // update the database.
                if (seconds >= appConfig().record.maxDurationMinutes * 60) {
                    L.i(logTag, "updateFileRecordDb: reached max record time limit")
                    handleMaxRecordTimeReached()
                } else {
                    RecordController.updateRecordDb()
                }
            }
        }
    }

    /**
     * 将 extraParams 的副本同步给主任务。
     */
    private fun syncExtraParams() {
        // The primary task receives a copy, so later changes to extraParams, such as the removals
        // in putExtraParams(), do not alter the map already handed over.
        val map = HashMap<Any, Any>()
        map.putAll(extraParams)
        primaryTask.setExtraParams(map)
    }

    /**
     * 根据 recordParams 和 recordingState 更新 statusBean。
     */
    private fun updateStatusBean() {
        statusBean.type = recordParams.recordMode
        statusBean.recordId = RecordController.currentRecordId()
        // A start time of -1 means recording has not started, so the duration is 0. Otherwise it
        // is elapsed wall-clock time. For example, a start at 1000 ms read at 61000 ms gives
        // 60000.
        statusBean.duration = if (RecordController.recordStartTime() == -1L) {
            0L
        } else {
            System.currentTimeMillis() - RecordController.recordStartTime()
        }
        statusBean.needTranslate = recordParams.needTranslate
        statusBean.needTts = recordParams.needTts
        statusBean.originalLanguage = recordParams.originalLanguage
        statusBean.targetLanguage = recordParams.targetLanguage
        // IDLE and INITIALIZED both map to 0. Any other state keeps the previous status.
        statusBean.status = when (recordingState) {
            RecordingState.IDLE, RecordingState.INITIALIZED -> 0
            RecordingState.RECORDING -> 1
            RecordingState.PAUSING -> 2
            RecordingState.STOPPED -> 3
            else -> statusBean.status
        }
    }

    /** After a record error the user is told by the error notification. */
    open fun handleRecordError() {
        RecordStatusNotificationUtils.showRecordErrorNotification(
            recordId = RecordController.currentRecordId(),
            businessType = recordParams.businessType
        )
    }

    private fun handleMaxRecordTimeReached() {
        val record = appConfig().record
        val restart = record.maxDurationAction == RecordMaxDurationAction.RESTART
        L.i(logTag, "handleMaxRecordTimeReached: action=${record.maxDurationAction}")
        if (restart) {
            // The restart is prepared before the stop is issued. MaxRecordTimeHandler then
            // receives the stop job together with the restart flag.
            RecordController.prepareRestart()
        }
        val stopJob: Deferred<Unit> = RecordController.stopRecord(deviceId, null)
        CoroutineLauncher.launchIn(ScopeFactory.create(DispatcherProvider.dispatcher())) { MaxRecordTimeHandler(stopJob, restart, this@BaseRecordExecutor, record).handle() }
    }

    companion object
}
