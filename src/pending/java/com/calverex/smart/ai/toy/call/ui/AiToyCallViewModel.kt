/*
 * Runs one AI toy call from ringing to its end. It implements ICallInterface, so the call module
 * pushes remote state in, and it exposes status, mute, duration start and talk state as LiveData
 * for the panel. An answer from the far side leads to connectP2p. That initialises the repository
 * with a session listener, connects and starts preview. Only when the call is accepted, connected
 * and previewing does ensureConnectedAndTalk open the microphone and stamp the start time.
 * Volatile flags shared between UI calls and SDK callbacks gate each step, and every end path goes
 * through finishCall, which tears down, reports to EventTracker and posts Finished.
 */
package com.calverex.smart.ai.toy.call.ui

import android.app.Application
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import com.calverex.smart.ai.toy.call.bean.ProfileInfo
import com.calverex.smart.call.module.api.bean.ThingCall
import com.calverex.smart.call.module.api.bean.ThingCallChannel
import com.calverex.smart.call.module.api.bean.ThingTargetState
import com.calverex.smart.call.module.api.ui.ICallInterface
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import unnamed.AiToyCallRepository
import unnamed.BaseAppViewModel
import unnamed.CallModuleLog
import unnamed.CallStringIds
import unnamed.EventTracker
import unnamed.MutableStateLiveData
import unnamed.ProfileInfoBusiness
import java.nio.ByteBuffer

/**
 * ViewModel for AI 玩具通话面板。
 *
 * 负责维护通话状态 (Connecting / Connected / Finished)、话筒/扬声器静音状态、
 * 通话时长计时，以及底层 P2P 初始化、预览和对讲链路。
 */
class AiToyCallViewModel(
    app: Application,
    val initialCall: ThingCall
) : BaseAppViewModel(app), ICallInterface {

    private val tag = "AiToyCall_ViewModel"
    /**
     * One repository per call, bound to the target id; resetConnection and finishCall release it
     * but keep using the same instance.
     */
    private val repository = AiToyCallRepository(initialCall.targetId)
    private var listener: ICallInterfaceListener? = null

    /**
     * Replaced by every callUpdate; reportCallResult reads it, and when it is null no report is
     * sent.
     */
    private var currentCall: ThingCall? = initialCall
    /**
     * Fixed from the first call's channel type; later updates do not change it. It gates every
     * talkState post and bindRenderView.
     */
    private val isVideoCall = initialCall.channelType == ThingCallChannel.VIDEO.value
    /**
     * Set by accept() or by an ANSWER/ALREADY_ANSWERED update; ensureConnectedAndTalk will not
     * open the microphone until it is true.
     */
    @Volatile private var accepted = false
    /**
     * IDLE is the only state from which connectP2p starts, so CONNECTING blocks duplicate
     * attempts. CONNECTED together with previewReady lets talk begin.
     */
    @Volatile private var p2pState = PanelResult.IDLE
    @Volatile private var previewReady = false
    /**
     * Set by hangUp and finishCall; once true, session callbacks and connect/preview errors no
     * longer post UI state.
     */
    @Volatile private var ended = false
    /**
     * Cleared only in finishCall, so a call gets one automatic reset; the next negative session
     * status ends it with 3004.
     */
    @Volatile private var reconnecting = false

    private val statusMutable = MutableStateLiveData<CallStatus>().apply {
        // The status starts as Outgoing or Incoming from the call direction, before any remote
        // update arrives.
        value = if (initialCall.outgoing) CallStatus.Outgoing else CallStatus.Incoming
    }
    val statusLive: LiveData<CallStatus> = statusMutable

    private val micMutedMutable = MutableStateLiveData(false)
    val micMutedLive: LiveData<Boolean> = micMutedMutable

    private val speakerMutedMutable = MutableStateLiveData(false)
    val speakerMutedLive: LiveData<Boolean> = speakerMutedMutable

    /**
     * 0 means the timer has not started; it is stamped only while still 0, so a reconnect keeps
     * the first start time.
     */
    private val durationStartMutable = MutableStateLiveData<Long>(0L)
    val durationStartLive: LiveData<Long> = durationStartMutable

    /**
     * Has no initial value and is posted only for video calls.
     */
    private val talkStateMutable = MutableStateLiveData<TalkState>()
    val talkStateLive: LiveData<TalkState> = talkStateMutable

    private val profileRepository by lazy { ProfileInfoBusiness() }

    init {
        CallModuleLog.info(
            tag,
            "init outgoing=${initialCall.outgoing} targetId=${initialCall.targetId}"
        )
    }

    /**
     * Checked on every use; without the permission, talk is skipped silently and no state is
     * posted.
     */
    private fun hasRecordAudioPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            android.Manifest.permission.RECORD_AUDIO
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED

    override fun setListener(listener: ICallInterfaceListener?) {
        this.listener = listener
    }

    override fun getListener(): ICallInterfaceListener? {
        return listener
    }

    override fun callUpdate(call: ThingCall) {
        setCall(call)
        CallModuleLog.info(
            tag,
            "callUpdate targetState=${call.targetState} sessionId=${call.sessionId}"
        )
        if (ended) return
        // Only the answered states start P2P. CALLING marks the call Connected, and the remaining
        // listed states end the call through finishCall.
        when (call.targetState) {
            ThingTargetState.ANSWER, ThingTargetState.ALREADY_ANSWERED -> {
                this.accepted = true
                // Repeated answered updates are harmless because connectP2p returns early unless
                // p2pState is IDLE.
                connectP2p()
            }
            ThingTargetState.CALLING -> {
                // Posts Connected directly without touching P2P or starting the duration timer.
                statusMutable.postValue(CallStatus.Connected)
            }
            ThingTargetState.REJECT, ThingTargetState.ALREADY_REJECTED -> {
                // The same remote state gets different wording by direction: outgoing calls use
                // the rejected strings and incoming calls use the declined strings.
                if (initialCall.outgoing) {
                    finishCall(
                        CallStringIds.rejectedTitle,
                        CallStringIds.rejectedSubtitle
                    )
                } else {
                    finishCall(
                        CallStringIds.declinedTitle,
                        CallStringIds.declinedSubtitle
                    )
                }
            }
            ThingTargetState.BUSY -> {
                finishCall(
                    titleResId = CallStringIds.busyTitle,
                    subtitleResId = CallStringIds.busySubtitle
                )
            }
            ThingTargetState.OTHER_ANSWERED -> {
                finishCall(CallStringIds.otherAnswered)
            }
            ThingTargetState.CANCEL -> {
                finishCall(CallStringIds.callCancelled)
            }
            ThingTargetState.HANG_UP, ThingTargetState.STOP -> {
                // The only remote states reported as a normal end, so isSucc is true in the
                // tracked event.
                finishCall(CallStringIds.callEnded, normalEnd = true)
            }
            ThingTargetState.ERROR -> {
                finishCall(CallStringIds.callError)
            }
            ThingTargetState.TIMEOUT -> {
                finishCall(CallStringIds.timeoutTitle, CallStringIds.timeoutSubtitle, timeout = true)
            }
            else -> Unit
        }
    }

    /**
     * Uses the same strings as a TIMEOUT update. The reported code still comes from the last
     * target state, for example 2004 if that was CALLING.
     */
    override fun timeout() {
        CallModuleLog.debug(tag, "timeout")
        finishCall(CallStringIds.timeoutTitle, CallStringIds.timeoutSubtitle, timeout = true)
    }

    /**
     * Idempotent. It only posts Connecting and notifies the listener; P2P starts when the matching
     * answered update comes back through callUpdate.
     */
    fun accept() {
        if (accepted) return
        accepted = true
        CallModuleLog.info(tag, "accept")
        statusMutable.postValue(CallStatus.Connecting)
        listener?.onAccept()
    }

    /**
     * 挂断通话，状态标记为正常结束。
     */
    fun hangUp() {
        // Guarded by ended, which finishCall also sets, so after a remote end this does nothing.
        // The listener is told before local teardown.
        if (ended) return
        ended = true
        CallModuleLog.info(tag, "hangUp")
        listener?.onHangUp()
        finishCall(titleResId = CallStringIds.callEnded, normalEnd = true)
    }

    /**
     * 切换话筒（通话内静音）状态。
     */
    fun toggleMic() {
        // The new value is written before the repository call, so the UI flips even when the
        // microphone cannot actually resume.
        val muted = micMutedMutable.value ?: false
        val next = !muted
        micMutedMutable.value = next
        CallModuleLog.info(tag, "toggleMic muted=$next")
        when {
            !muted -> {
                // false -> true, 静音
                repository.stopTalk()
            }
            else -> {
                // true -> false, 解除静音
                if (hasRecordAudioPermission(getAppContext())) {
                    // Resumes an existing talk session instead of starting a new one. Without the
                    // permission, only the LiveData changes.
                    repository.resumeTalk()
                }
            }
        }
    }

    fun toggleSpeaker() {
        val muted = speakerMutedMutable.value ?: false
        val next = !muted
        speakerMutedMutable.value = next
        CallModuleLog.info(tag, "toggleSpeaker muted=$next")
        // The repository receives the new flag directly; no call state is checked first.
        repository.setMute(isMute = next)
    }

    val isVideoCallEnabled: Boolean
        get() = isVideoCall

    /**
     * Update current call state.
     */
    fun setCall(call: ThingCall?) {
        this.currentCall = call
    }

    fun getCall(): ThingCall? {
        return currentCall
    }

    /**
     * Bind render view and generate P2P monitor for video mode.
     */
    fun bindRenderView(view: Any?) {
        // Ignored for audio calls or a null view. A view that is not an IRegistorIOTCListener
        // reaches generateMonitor as null.
        if (!isVideoCall || view == null) return
        val panelView = view as? IRegistorIOTCListener
        repository.generateMonitor(panelView)
    }

    /**
     * Cold flow: each collection sends one profile request and emits its result. awaitClose has no
     * close call here, so the flow stays open until the collector cancels.
     */
    fun fetchProfile(): Flow<Result<ProfileInfo>> = callbackFlow {
        profileRepository.requestProfile(initialCall.targetId) { result ->
            trySend(result)
        }
        awaitClose()
    }

    /**
     * Releases the repository here unless finishCall already did so.
     */
    override fun onCleared() {
        super.onCleared()
        CallModuleLog.info(tag, "onCleared")
        if (!ended) {
            ended = true
            repository.stopTalk()
            repository.release()
        }
    }

    private fun connectP2p() {
        if (p2pState != PanelResult.IDLE) {
            CallModuleLog.debug(tag, "connectP2p skip: p2pState=$p2pState")
            return
        }
        p2pState = PanelResult.CONNECTING
        // Status shows Connecting for every attempt, including the one a reset starts.
        statusMutable.postValue(CallStatus.Connecting)
        if (isVideoCall) {
            talkStateMutable.postValue(TalkState.Connecting)
        }

        // initP2p returns whether setup succeeded; the listener it receives drives resets and the
        // first-frame signal.
        val initSuccess = repository.initP2p(object : AbsP2pCameraListener() {
            override fun onSessionStatusChanged(
                camera: Any?,
                sessionId: Int,
                sessionStatus: Int
            ) {
                CallModuleLog.info(tag, "onSessionStatusChanged sessionStatus=$sessionStatus")
                // Callbacks that arrive during or after teardown are dropped.
                if (ended) return
                when {
                    // These three statuses end the call as busy with 1002, the same code
                    // mapTargetStateToCode gives for BUSY.
                    sessionStatus == -104 || sessionStatus == -113 || sessionStatus == -23 -> {
                        finishCall(CallStringIds.busyTitle, CallStringIds.busySubtitle, errCode = 1002)
                    }
                    // This branch and the generic negative branch act the same way: the first
                    // failure resets the connection and a second one finishes with 3004. Zero and
                    // positive statuses are ignored.
                    sessionStatus == -3 || sessionStatus == -105 -> {
                        if (!reconnecting) {
                            reconnecting = true
                            CallModuleLog.info(tag, "onSessionStatusChanged reconnect after $sessionStatus")
                            resetConnection()
                        } else {
                            finishCall(CallStringIds.callError, errCode = 3004)
                        }
                    }
                    sessionStatus < 0 -> {
                        if (!reconnecting) {
                            reconnecting = true
                            CallModuleLog.info(tag, "onSessionStatusChanged reconnect after $sessionStatus")
                            resetConnection()
                        } else {
                            finishCall(CallStringIds.callError, errCode = 3004)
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
                // Compares against the current value, which a pending postValue has not yet
                // updated, so several frames may each post Ready before it lands.
                if (isVideoCall && talkStateMutable.value != TalkState.Ready) {
                    // Frames with a zero width or height are not treated as the first frame.
                    if (width > 0 && height > 0) {
                        CallModuleLog.info(
                            tag,
                            "remote first frame ${width}x$height"
                        )
                        talkStateMutable.postValue(TalkState.Ready)
                    }
                }
            }
        })

        // Sets IDLE, reports 3002 and posts Finished without going through finishCall. ended stays
        // false, so hangUp still runs afterwards.
        if (!initSuccess) {
            CallModuleLog.error(tag, "repository init failed")
            p2pState = PanelResult.IDLE
            if (isVideoCall) {
                talkStateMutable.postValue(
                    TalkState.Error(getStringById(CallStringIds.initFailed))
                )
            }
            reportCallResult(false, 3002)
            statusMutable.postValue(
                CallStatus.Finished(getStringById(CallStringIds.initFailed))
            )
            return
        }

        // On success, startPreview runs; on error, the state goes back to IDLE and the call ends
        // with the connect-failed text.
        repository.connect(
            onSuccess = {
                p2pState = PanelResult.CONNECTED
                startPreview()
            },
            onError = { errCode ->
                p2pState = PanelResult.IDLE
                CallModuleLog.error(tag, "p2p connect failed errCode=$errCode")
                if (!ended) {
                    // 3002 is reported and the UI updated only while the call has not ended.
                    reportCallResult(false, 3002)
                    if (isVideoCall) {
                        talkStateMutable.postValue(
                            TalkState.Error(getStringById(CallStringIds.connectFailed))
                        )
                    }
                    statusMutable.postValue(
                        CallStatus.Finished(getStringById(CallStringIds.connectFailed))
                    )
                }
            }
        )
    }

    /**
     * Clearing p2pState to IDLE before connectP2p is required, since connectP2p refuses any other
     * state.
     */
    private fun resetConnection() {
        p2pState = PanelResult.IDLE
        previewReady = false
        repository.release()
        connectP2p()
    }

    private fun startPreview() {
        // Clarity is chosen by the repository from the call type.
        val clarity = repository.resolveClarity(isVideoCall)
        CallModuleLog.info(tag, "startPreview clarity=$clarity isVideoCall=$isVideoCall accepted=${accepted}")
        repository.startVideoPreview(
            videoClarity = clarity,
            onSuccess = {
                previewReady = true
                ensureConnectedAndTalk()
            },
            onError = { errCode ->
                CallModuleLog.error(tag, "startPreview failed errCode=$errCode")
                if (!ended) {
                    if (isVideoCall) {
                        talkStateMutable.postValue(
                            TalkState.Error(getStringById(CallStringIds.connectFailed))
                        )
                    }
                    // A preview failure still counts as ready, so an audio path can proceed; video
                    // calls also show the error talk state.
                    previewReady = true
                    ensureConnectedAndTalk()
                }
            }
        )
    }

    /**
     * Called only from the preview callbacks. connectP2p runs only after accepted is set, so the
     * first gate normally passes.
     */
    private fun ensureConnectedAndTalk() {
        if (!accepted) {
            CallModuleLog.debug(tag, "ensureConnectedAndTalk skip: not accepted")
            return
        }
        if (p2pState != PanelResult.CONNECTED || !previewReady) {
            CallModuleLog.debug(tag, "ensureConnectedAndTalk skip: p2pState=$p2pState previewReady=$previewReady")
            return
        }
        if (!hasRecordAudioPermission(getAppContext())) {
            CallModuleLog.warn(tag, "no mic permission, can't start talk")
            return
        }
        // If the user muted the microphone before connecting, talk is not started, yet the call
        // still shows Connected and the timer starts; a later unmute uses resumeTalk.
        val wasMuted = micMutedMutable.value ?: false
        // Speaker output is always unmuted here, whatever speakerMutedLive holds.
        repository.setMute(isMute = false)
        if (!wasMuted) {
            repository.startTalk(
                onSuccess = {
                    statusMutable.postValue(CallStatus.Connected)
                    if (durationStartMutable.value == 0L) {
                        // Stamped once, on the first successful talk start.
                        durationStartMutable.postValue(System.currentTimeMillis())
                    }
                },
                onFailure = {
                    if (!ended) {
                        finishCall(CallStringIds.callError)
                    }
                }
            )
        } else {
            statusMutable.postValue(CallStatus.Connected)
            if (durationStartMutable.value == 0L) {
                durationStartMutable.postValue(System.currentTimeMillis())
            }
        }
    }

    /**
     * Shared end path. callUpdate ignores updates once ended is set, so a terminal update after
     * hangUp does not repeat the teardown and the report.
     */
    private fun finishCall(
        titleResId: Int,
        subtitleResId: Int? = null,
        normalEnd: Boolean = false,
        timeout: Boolean = false,
        errCode: Int? = null
    ) {
        // ended is set first so session callbacks arriving during release are ignored.
        ended = true
        p2pState = PanelResult.IDLE
        previewReady = false
        reconnecting = false
        repository.stopTalk()
        repository.release()
        // An explicit code wins; otherwise the last target state maps to one, for example a BUSY
        // update gives 1002 and HANG_UP gives 0.
        val finalErrCode = errCode ?: mapTargetStateToCode(getCall()?.targetState)
        reportCallResult(normalEnd, finalErrCode)
        statusMutable.postValue(
            CallStatus.Finished(
                getStringById(titleResId),
                subtitleResId,
                normalEnd,
                timeout
            )
        )
    }

    /**
     * States without an entry, such as ANSWER, HANG_UP, STOP and ERROR, map to 0.
     */
    private fun mapTargetStateToCode(state: ThingTargetState?): Int = when (state) {
        ThingTargetState.REJECT -> 1001
        ThingTargetState.BUSY -> 1002
        ThingTargetState.TIMEOUT -> 3001
        ThingTargetState.ALREADY_REJECTED -> 2001
        ThingTargetState.OTHER_ANSWERED -> 2002
        ThingTargetState.CANCEL -> 2003
        ThingTargetState.CALLING -> 2004
        else -> 0
    }

    /**
     * Example: a start time of 1000 and a current time of 61000 give a call_duration of 60000 ms;
     * if the timer never started, the duration is 0.
     */
    private fun reportCallResult(isSucc: Boolean, errCode: Int) {
        val call = getCall() ?: return
        // Reads the applied LiveData value, so a start time still pending in postValue is not
        // seen.
        val startTime = durationStartLive.value ?: 0L
        val direction = if (call.outgoing) "outgoing" else "incoming"
        val duration = if (startTime > 0) System.currentTimeMillis() - startTime else 0L

        val params = hashMapOf(
            "device_id" to call.appDeviceId,
            "call_direction" to direction,
            "isSucc" to isSucc,
            "call_duration" to duration,
            "failure_reason" to errCode
        )
        // The event id is passed through exactly as written.
        EventTracker.track("thing_3ikyHGACfkeYLQ3CBfhwgpBJwN7rjEBG", params)
    }

    /**
     * Resolves the string against the application context, so the text follows the app locale at
     * the time of the call.
     */
    private fun getStringById(resId: Int): String =
        getAppContext().getString(resId)

    companion object
}
