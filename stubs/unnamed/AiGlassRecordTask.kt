/*
 * Stand-in for the AI glasses as a record task (the real one drives the glasses' microphone over
 * BLE and streams its audio). Like a device that answers every command at once, it reports each
 * state change to the executor's audio-input listener on the caller's thread: start IDLE ->
 * RECORDING, pause RECORDING -> PAUSING, resume PAUSING -> RECORDING, stop -> STOPPED; a command
 * the state does not allow reports nothing. It produces no audio.
 */
package unnamed

import com.calverex.smart.earphone.enhance.api.IAudioInputStateChangedListener
import com.calverex.smart.earphone.enhance.api.IConnectionListener
import com.calverex.smart.earphone.enhance.api.IRecordTask
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.bean.RecordingState

class AiGlassRecordTask(
    private val recordParams: RecordParamsV2,
    private val executor: BaseRecordExecutor,
) : IRecordTask {
    private var inputListener: IAudioInputStateChangedListener? = null
    private var connectionListener: IConnectionListener? = null
    private var state = RecordingState.IDLE
    var extraParams: Map<Any, Any> = emptyMap()
        private set

    override fun setAudioInputListener(listener: IAudioInputStateChangedListener) {
        inputListener = listener
    }

    override fun setConnectionListener(listener: IConnectionListener) {
        connectionListener = listener
    }

    override fun setExtraParams(params: HashMap<Any, Any>) {
        extraParams = params
    }

    override fun syncTasks() {
    }

    private fun moveTo(to: RecordingState, vararg from: RecordingState) {
        val old = state
        if (from.isNotEmpty() && old !in from) return
        state = to
        inputListener?.onStateChanged(executor.deviceId, old, to)
    }

    override fun start() {
        connectionListener?.onConnected()
        moveTo(RecordingState.RECORDING, RecordingState.IDLE)
    }

    override fun pause() = moveTo(RecordingState.PAUSING, RecordingState.RECORDING)

    override fun resume() = moveTo(RecordingState.RECORDING, RecordingState.PAUSING)

    override fun stop() = moveTo(RecordingState.STOPPED, RecordingState.RECORDING, RecordingState.PAUSING)

    override fun onDestroy() {
        inputListener = null
        connectionListener = null
    }
}
