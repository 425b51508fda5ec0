/*
 * Holds the one recording session of the app: its executor, device, parameters, record id and key,
 * start time, frame counter (one frame is 20 ms of audio) and latest waveform level. startRecord
 * builds the executor for the device (AiGlassRecordExecutor) and starts it; pauseRecord,
 * resumeRecord and stopRecord act on the session whose key they name (stop on its device). Each
 * action keeps its callback in CallbackKeeper until the state-change strategy of the new state
 * answers it. stopRecord stops and destroys the executor and completes its Deferred when that is
 * done. The call observer runs while a session does.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.api.bean.RecordParamsV2
import com.calverex.smart.earphone.enhance.executor.CallbackKeeper
import com.calverex.smart.sdk.api.IResultCallback
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

object RecordController {
    private const val TAG = "AIBUDS_RECORD_RecordController"

    var executor: BaseRecordExecutor? = null
        private set
    var deviceId: String? = null
        private set
    var params: RecordParamsV2? = null
        private set
    @Volatile
    var amplitude: Float = 0f
        private set
    /** The duration (ms) last written to the record by updateRecordDb. */
    @Volatile
    var savedDuration: Long = 0
        private set

    private var recordId = ""
    private var recordKey = ""
    private var startTime = -1L
    private val frames = AtomicInteger()
    private var restart: Pair<String, RecordParamsV2>? = null

    fun startRecord(devId: String, params: RecordParamsV2, callback: IResultCallback?) {
        if (executor != null) {
            callback?.onError(RecordErrorCode.BUSY.code.toString(), "a record is running")
            return
        }
        recordId = UUID.randomUUID().toString()
        recordKey = "${devId}_$recordId"
        startTime = System.currentTimeMillis()
        frames.set(0)
        savedDuration = 0
        deviceId = devId
        this.params = params
        val executor = AiGlassRecordExecutor(devId, params)
        this.executor = executor
        L.i(TAG, "startRecord devId=$devId key=$recordKey")
        CallbackKeeper.putCallback(devId, params.audioSource, "start", callback)
        AudioModeObserver.registerModeListener()
        executor.onStart()
    }

    fun pauseRecord(key: String, callback: IResultCallback?) {
        val executor = sessionOf(key, callback) ?: return
        CallbackKeeper.putCallback(executor.deviceId, null, "pause", callback)
        executor.onPause()
    }

    fun resumeRecord(key: String, callback: IResultCallback?) {
        val executor = sessionOf(key, callback) ?: return
        CallbackKeeper.putCallback(executor.deviceId, null, "resume", callback)
        executor.onResume()
    }

    fun stopRecord(devId: String, callback: IResultCallback?): Deferred<Unit> {
        val done = CompletableDeferred<Unit>()
        val executor = executor
        if (executor == null || executor.deviceId != devId) {
            callback?.onError(RecordErrorCode.NO_RECORD.code.toString(), "no record on $devId")
            done.complete(Unit)
            return done
        }
        CallbackKeeper.putCallback(devId, null, "stop", callback)
        executor.onStop()
        updateRecordDb()
        executor.onDestroy()
        this.executor = null
        startTime = -1L
        AudioModeObserver.unregisterModeListener()
        done.complete(Unit)
        return done
    }

    /** Keeps the session's device and parameters, so that RecordRestarter can start it again. */
    fun prepareRestart() {
        val devId = deviceId ?: return
        val params = params ?: return
        restart = devId to params
    }

    /** Starts the session that prepareRestart kept, once. */
    internal fun restartPrepared() {
        val (devId, params) = restart ?: return
        restart = null
        startRecord(devId, params, null)
    }

    /** Writes the session's duration so far to its record. */
    fun updateRecordDb() {
        savedDuration = frames.get() * 20L
        L.i(TAG, "updateRecordDb recordId=$recordId duration=$savedDuration")
    }

    fun updateAmplitude(amplitude: Float) {
        this.amplitude = amplitude
    }

    fun frameCounter(): AtomicInteger = frames

    fun currentRecordId(): String = recordId

    fun getCurrentRecordKey(): String = recordKey

    fun recordStartTime(): Long = startTime

    /** What the first-response report names: the session's record and device. */
    fun reportContext(): Map<String, Any?> = mapOf("recordId" to recordId, "deviceId" to deviceId)

    private fun sessionOf(key: String, callback: IResultCallback?): BaseRecordExecutor? {
        val executor = executor
        if (executor == null || key != recordKey) {
            callback?.onError(RecordErrorCode.NO_RECORD.code.toString(), "no record $key")
            return null
        }
        return executor
    }
}
