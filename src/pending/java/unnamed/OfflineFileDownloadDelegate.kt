/*
 * Serves as the entry point for listing and downloading a device's offline files over one of two
 * channels, and for switching or stopping that transfer. All helpers are built here and share one
 * session store, device cache, status builder and coroutine scope. The class passes itself to them
 * as observer so their events come back here. Every event path turns a session into a status
 * pushed to the single stored callback, and may end by clearing that device's state. Sessions must
 * exist before a download is accepted, and getOfflineFileStatus is the call that creates them.
 */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.bean.DeviceOfflineFileStatus
import com.calverex.smart.earphone.enhance.api.listener.IAIFileDownloadService
import com.calverex.smart.earphone.enhance.api.listener.IOfflineFilesProgress
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.note.transfer.DownloadController
import com.calverex.smart.earphone.enhance.note.transfer.FileListFetcher
import com.calverex.smart.earphone.enhance.note.transfer.FileTransferStatusHandler
import com.calverex.smart.earphone.enhance.note.transfer.OfflineFileStatusBuilder
import com.calverex.smart.earphone.enhance.note.transfer.PacketCodec
import com.calverex.smart.earphone.enhance.note.transfer.SessionStore
import com.calverex.smart.earphone.enhance.note.transfer.TransferController
import com.calverex.smart.earphone.enhance.note.transfer.TransferDispatcher
import com.calverex.smart.earphone.enhance.note.transfer.TransferObserver
import com.calverex.smart.earphone.enhance.note.transfer.ap.ApConnectionManager
import com.calverex.smart.interior.api.IThingUserListenerPlugin
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 离线文件下载代理（协调层）
 *
 * 负责协调器和各管理器的组装，以及 APIs 接口的入口分发。
 */
class OfflineFileDownloadDelegate : IAIFileDownloadService, TransferObserver {

    /**
     * One scope for every coroutine started by the helpers below, so all of their async work runs
     * on the same job and dispatcher.
     */
    private val scope: CoroutineScope = ScopeFactory.create(JobFactory.create() + DispatcherProvider.dispatcher())

    /**
     * Shared by every helper below; the per-device session here is the single source of session
     * id, channel, download state and file lists.
     */
    private val sessionStore = SessionStore()

    private val deviceCache = DeviceCache()

    private val statusFactory = OfflineFileStatusBuilder()

    private val transferMonitor = FileTransferStatusHandler(statusFactory)

    private val stateMonitor = StateMonitor(this)

    /**
     * Its monitor() is stopped on both the explicit-stop and the natural-completion paths before
     * state is cleared.
     */
    private val statusReporter = PacketCodec(sessionStore, statusFactory, scope, this)

    private val downloadController = DownloadController(
        sessionStore = sessionStore,
        deviceCache = deviceCache,
        statusReporter = statusReporter,
        stateMonitor = stateMonitor,
        scope = scope,
        observer = this,
    )

    private val apConnectionManager = ApConnectionManager(deviceCache, scope, this)

    /**
     * Receives both the download controller and the AP connection manager, so one dispatch call
     * serves both channels; the boolean argument passed at dispatch tells it which one was chosen.
     */
    private val transferDispatcher = TransferDispatcher(
        deviceCache,
        sessionStore,
        downloadController,
        apConnectionManager,
        scope,
    )

    private val fileListFetcher = FileListFetcher(deviceCache, sessionStore, scope)

    private val transferController = TransferController(
        sessionStore = sessionStore,
        transferDispatcher = transferDispatcher,
        apConnectionManager = apConnectionManager,
        stateMonitor = stateMonitor,
        scope = scope,
        observer = this,
    )

    /**
     * Built only on first use, through getRecordingState, which downloadOfflineFile calls before
     * its recording check.
     */
    private val recordingStateLazy = lazy { RecordingState2(transferController) }
    private val recordingState by recordingStateLazy

    /**
     * The one listener for progress, success and errors from every path; it is replaced only by a
     * non-null value, and is cleared when that same listener cancels progress.
     */
    private var callback: IOfflineFilesProgress? = null
    /**
     * Makes getOfflineFileStatus load the device cache once, and again only after the logout
     * listener resets it.
     */
    private var cacheLoaded = false

    /**
     * On logout the cache is cleared in a launched coroutine, while the flag reset and the stop of
     * the active transfer run at once on the listener's thread.
     */
    init {
        val userProxy = PluginManager.service(IThingUserListenerPlugin::class.java)
        userProxy?.registerLogoutListener {
            scope.launch { deviceCache.clear() }
            cacheLoaded = false
            stopActiveTransfer()
        }
    }

    override fun startOfflineFilesQuery(callback: IOfflineFilesProgress) {
        setCallback(callback)
    }

    /**
     * Checks run in order: devId, channel, then session. The success callback gets the current
     * session id before any transfer starts. Example: a session with id 5, state 1 and channel 1,
     * asked for channel 2, is sent SWITCH_TO_AP with 1 as the current channel.
     */
    override fun queryOfflineFiles(devId: String?, channel: Int, callback: IOfflineFilesProgress?) {
        L.i(TAG, "switchModeLoadOfflineFile devId: $devId, channel: $channel")

        setCallback(callback)

        if (devId.isNullOrEmpty()) {
            notifyError(ErrorCode2.UNKNOWN.codeStr(), "devId isNullOrEmpty")
            return
        }

        if (!ChannelType.isValid(channel)) {
            L.e(TAG, "switchModeLoadOfflineFile - Invalid channel: $channel")
            notifyError(ErrorCode2.UNKNOWN.codeStr(), "Invalid channel. Must be BLE(1) or AP(2)")
            return
        }

        val session = sessionStore.getSession(devId)

        if (session == null) {
            L.w(TAG, "switchModeLoadOfflineFile - Session not found for device: $devId, fetching file list first")
            notifyError(ErrorCode2.UNKNOWN.codeStr(), "Session not found for device: $devId")
            return
        }

        onSuccess(session.sessionId())

        // Id 0 or state 0 or 2 counts as idle, so the requested channel is stored on the session
        // and a worker is started instead of a switch.
        if (session.sessionId() == 0L || session.downloadState().get() == 0 || session.downloadState().get() == 2) {
            L.i(TAG, "switchModeLoadOfflineFile - No active download, creating new download worker with channel: $channel")
            session.setChannel(channel)
            createDownloadWorker(devId, channel)
            return
        }

        L.i("AIBUDS_NOTE_", "switchModeLoadOfflineFile - Active download detected, switching from channel ${session.channel()} to $channel")

        val strategy = if (ChannelType.isAp(channel)) {
            SwitchStrategy.SWITCH_TO_AP
        } else {
            SwitchStrategy.SWITCH_TO_BLE
        }
        applyStrategy(devId, session.sessionId(), session.channel(), strategy)
    }

    /**
     * Needs a session from an earlier file-list fetch. The AP channel dispatches only after the
     * connection succeeds, passing the reported capability; BLE dispatches at once without one.
     */
    private fun createDownloadWorker(devId: String, channel: Int) {

        // 获取 Session
        val session = sessionStore.getSession(devId) ?: run {
            notifyError(ErrorCode.FETCH_OFFLINE_LIST_FAILED.codeStr(), "you must get files first")
            return
        }

        onSuccess(session.sessionId())

        // A nonzero id with state 1 leaves the running worker alone, so a repeated request never
        // starts a second one.
        if (session.sessionId() != 0L && session.downloadState().get() == 1) {
            L.w(TAG, "createDownloadWorker - Download already in progress for device: $devId")
            return
        }

        // Flags are reset before dispatch so the new worker starts from state 0.
        session.setInProgress(false)
        session.downloadState().set(0)

        if (ChannelType.isAp(channel)) {
            apConnectionManager.connect(devId, channel, object : ApConnectionManager.ApConnectionCallback {
                override fun onConnected(deviceId: String, capability: DeviceTransferCapability) {
                    transferDispatcher.dispatch(deviceId, channel, true, capability)
                }

                override fun onFailed(deviceId: String) {
                }
            })
        } else {
            transferDispatcher.dispatch(devId, channel, false)
        }
    }

    /**
     * Only COMPLETE_STOP does work here. The final progress and end log must run before
     * clearCache, because clearCache removes the session and the status builder's entry for the
     * device.
     */
    override fun onStrategyReceived(devId: String, channel: Int, strategy: SwitchStrategy) {
        when (strategy) {
            SwitchStrategy.COMPLETE_STOP -> {
                statusReporter.monitor().stop()
                sessionStore.getSession(devId)?.let {
                    reportProgress(devId, it, channel)
                    logTransferEnd(devId, it, "stop:$strategy")
                }
                clearCache(devId)
            }

            else -> {}
        }
    }

    /**
     * Reports the failure with its error code, then cleans up if this failure was the last
     * outstanding file.
     */
    override fun onTransferFailed(devId: String, channel: Int, errorCode: Int?) {
        val session = sessionStore.getSession(devId) ?: return

        reportProgress(devId, session, channel, errorCode)

        checkNaturalCompletion(devId, session)
    }

    /**
     * Sends a progress status carrying AP_SPEED_EXCEPTION, then stops with
     * COMPLETE_STOP_NOT_FINISH.
     */
    override fun onTransferStarted(devId: String) {
        L.e(TAG, "NoteTransferSpeedMonitor - NOTE_AP_SPEED_EXCEPTION")
        sessionStore.getSession(devId)?.let { session ->
            reportProgress(devId, session, session.channel(), ErrorCode.AP_SPEED_EXCEPTION.code)
            applyStrategy(devId, session.sessionId(), session.channel(), SwitchStrategy.COMPLETE_STOP_NOT_FINISH)
        }
    }


    override fun onTransferError(devId: String, code: String, msg: String) {
        L.e(TAG, "onApError: devId=$devId, code=$code, msg=$msg")
        val session = sessionStore.getSession(devId) ?: return

        // A numeric code such as "123" is passed as 123; a non-numeric one such as "abc" becomes
        // AP_DISCONNECT.
        reportProgress(devId, session, session.channel(), code.toIntOrNull() ?: ErrorCode.AP_DISCONNECT.code)

        applyStrategy(devId, session.sessionId(), session.channel(), SwitchStrategy.COMPLETE_STOP_NOT_FINISH)
    }

    /**
     * Stores the new connection state on the session before building the status, so the reported
     * status carries it.
     */
    override fun onStateChanged(devId: String, channel: Int, state: Int) {
        val session = sessionStore.getSession(devId) ?: return
        session.setConnectionState(state)
        reportProgress(devId, session, channel)
    }

    override fun cancelOfflineFilesProgress(callback: IOfflineFilesProgress) {
        if (this.callback === callback) {
            this.callback = null
        }
    }

    /**
     * Branches are tried in order. Example with a session of id 7 on channel 1: channel 0 with id
     * 7 stops it; id 0 starts a worker; id 7 on channel 1 goes to createDownloadWorker, which
     * returns early while state is 1; id 7 on channel 2 switches; id 9 stops or errors. Id 7 on
     * channel 1 while the session downloads on channel 2 switches too.
     */
    override fun downloadOfflineFile(
        devId: String?,
        channel: Int,
        sessionId: Long,
        callback: IOfflineFilesProgress?,
    ) {
        L.i(TAG, "loadOfflineFile devId: $devId , channel: $channel , sessionId: $sessionId")

        setCallback(callback)

        // Refreshed before canTransform reads it, so the recording check uses a current value.
        getRecordingState().refresh()

        if (devId.isNullOrEmpty()) {
            notifyError(ErrorCode2.UNKNOWN.codeStr(), "devId isNullOrEmpty")
            return
        }

        if (!canTransform()) return

        val session = sessionStore.getSession(devId)

        if (session == null) {
            L.e(TAG, "loadOfflineFile - Session not found for device: $devId")
            notifyError(ErrorCode.FETCH_OFFLINE_LIST_FAILED.codeStr(), "Session not found. Please get files first.")
            return
        }

        if (channel == 0 && sessionId != 0L && session.sessionId() == sessionId) {
            L.i(TAG, "loadOfflineFile - Stopping download for sessionId: $sessionId on device: $devId")
            applyStrategy(devId, sessionId, session.channel(), SwitchStrategy.COMPLETE_STOP)
            onSuccess(sessionId)
            return
        }

        // A BLE request for the session's id starts a worker unless a download runs on another
        // channel, which the switch below moves to BLE.
        if (sessionId == 0L || (session.sessionId() == sessionId && channel == ChannelType.BLE.channel &&
                (channel == session.channel() || session.downloadState().get() != 1))) {
            L.i(TAG, "loadOfflineFile - Creating new download worker for device: $devId, channel: $channel")
            createDownloadWorker(devId, channel)
            return
        }

        if (session.sessionId() == sessionId && channel != session.channel()) {
            L.i(TAG, "loadOfflineFile - Changing download worker for sessionId: $sessionId on device: $devId, new channel: $channel")
            switchChannel(devId, sessionId, session.channel(), channel)
            return
        }

        // A stale id is answered with COMPLETE_STOP only when the session is on AP; the stop
        // carries the caller's id, not the session's.
        if (session.sessionId() != sessionId) {
            if (ChannelType.isAp(session.channel())) {
                applyStrategy(devId, sessionId, session.channel(), SwitchStrategy.COMPLETE_STOP)
                return
            }
            L.w(TAG, "loadOfflineFile - devId:${devId} Received sessionId $sessionId does not match current session ${session.sessionId()}")
            notifyError(ErrorCode.FETCH_OFFLINE_LIST_FAILED.codeStr(), "The provided session ID is invalid.")
        }
    }

    /**
     * The source channel is the session's current one; only the target decides AP versus BLE.
     */
    private fun switchChannel(devId: String, sessionId: Long, fromChannel: Int, toChannel: Int) {
        val strategy = if (ChannelType.isAp(toChannel)) {
            SwitchStrategy.SWITCH_TO_AP
        } else {
            SwitchStrategy.SWITCH_TO_BLE
        }
        applyStrategy(devId, sessionId, fromChannel, strategy)
    }

    /**
     * Answers from an existing session without touching the device. Otherwise it drops this
     * device's state, fetches the file list, and builds the status from the session the fetch left
     * behind.
     */
    override fun getOfflineFileStatus(devId: String?, callback: IRecordCallBack<DeviceOfflineFileStatus>) {
        if (devId.isNullOrEmpty()) {
            L.e(TAG, "getDeviceOfflineFileStatus: devId is empty")
            callback.onError(ErrorCode2.UNKNOWN.codeStr(), "devId isNullOrEmpty")
            return
        }

        if (!cacheLoaded) {
            cacheLoaded = true
            deviceCache.load()
        }

        if (sessionStore.hasSessions() && sessionStore.hasSession(devId)) {
            sessionStore.getSession(devId)?.let {
                callback.onSuccess(statusFactory.buildOfflineFileStatus(devId, it, it.channel()))
            }
            return
        }

        // Cleared before fetching so the new list does not mix with leftovers from an earlier
        // session.
        clearCache(devId)

        fileListFetcher.fetch(devId, object : FileListFetcher.FileListCallback {
            override fun onSuccess(files: MutableList<FileInfoModel>) {
                sessionStore.getSession(devId)?.let {
                    callback.onSuccess(statusFactory.buildOfflineFileStatus(devId, it, it.channel()))
                } ?: run {
                    // If the fetch left no session, an empty one is created so later download
                    // calls find a session; its status is built with channel 0.
                    callback.onSuccess(statusFactory.buildOfflineFileStatus(devId, sessionStore.createSession(devId), 0))

                }
            }

            override fun onError(errorCode: String, errorMessage: String?) {
                callback.onError(errorCode, errorMessage)
            }
        })
    }

    override fun onSuccess(sessionId: Long) {
        callback?.onSuccess(sessionId)
    }

    /**
     * Sends RECORDING_UNABLE_TRANSFORM to the callback and returns false while recording, which
     * stops downloadOfflineFile before any session lookup.
     */
    private fun canTransform(): Boolean {
        if (getRecordingState().isRecording()) {
            notifyError(ErrorCode.RECORDING_UNABLE_TRANSFORM.codeStr(), "is recording unable transform")
            L.e(TAG, "is recording unable transform")
            return false
        }
        return true
    }

    private fun getRecordingState(): RecordingState2 {
        return recordingState
    }

    /** 检查传输是否自然完成并清理 */
    private fun checkNaturalCompletion(devId: String, session: SessionStore.Session) {
        if (session.downloadState().get() != 2) return
        if (session.pendingFiles().isNotEmpty()) return
        if (session.transformFiles().isNotEmpty()) return
        L.i(TAG, "checkNaturalCompletion - transfer naturally completed, cleaning up devId=$devId")
        statusReporter.monitor().stop()
        logTransferEnd(devId, session, "natural")
        clearCache(devId)
    }

    /**
     * A null or empty id clears every device, but only the per-device branch also clears the
     * download controller; the state monitor is reset in both.
     */
    private fun clearCache(devId: String?) {
        L.i(TAG, "clearCache for device: $devId")
        if (devId.isNullOrEmpty()) {
            sessionStore.clearAll()
            statusFactory.clear()
            fileListFetcher.clear(null)
        } else {
            sessionStore.removeSession(devId)
            statusFactory.removeDevice(devId)
            fileListFetcher.clear(devId)
            downloadController.clearDevice(devId)
        }
        stateMonitor.reset()
    }

    private fun notifyProgress(progress: DeviceOfflineFileStatus) {
        callback?.onProgress(progress)
    }

    fun notifyError(code: String?, error: String?) {
        L.e(TAG, "onError: code=$code, error=$error")
        callback?.onError(code, error)
    }

    /**
     * buildStatus may return null, and then nothing is sent to the callback.
     */
    private fun reportProgress(devId: String, session: SessionStore.Session, channel: Int, errorCode: Int? = null) {
        transferMonitor.buildStatus(devId, session, channel, errorCode)?.let { notifyProgress(it) }
    }

    /**
     * Every stop and switch goes through the transfer controller, which receives the session id
     * and the channel being left.
     */
    private fun applyStrategy(devId: String, sessionId: Long, channel: Int, strategy: SwitchStrategy) {
        transferController.handleStrategy(devId, sessionId, channel, strategy)
    }

    /**
     * A null argument keeps the current callback.
     */
    private fun setCallback(callback: IOfflineFilesProgress?) {
        if (callback != null) {
            this.callback = callback
        }
    }

    /**
     * Acts on whichever session the store reports as active, and does nothing when there is none.
     */
    fun stopActiveTransfer() {
        sessionStore.activeSession()?.let {
            applyStrategy(it.deviceId(), it.sessionId(), it.channel(), SwitchStrategy.COMPLETE_STOP)
        }
    }

    /**
     * Logs the file counts from the session, so it must run before clearCache removes it.
     */
    private fun logTransferEnd(devId: String, session: SessionStore.Session, reason: String) {
        L.i(TAG,
            "[end] devId=$devId reason=$reason " +
                "ok=${session.successFiles().size} fail=${session.failedFiles().size} " +
                "transform=${session.transformFiles().size} left=${session.pendingFiles().size}",
        )
    }

    companion object {
        private const val TAG = "AIBUDS_NOTE_AIFileDownloadServiceDelegate"
    }
}
