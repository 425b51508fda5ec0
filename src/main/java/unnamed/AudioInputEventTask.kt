/*
 * Handles one audio-input event of an executor's device: the session pauses while another scene
 * holds the input and resumes when it is given back.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.bean.RecordingState

class AudioInputEventTask(
    private val event: AudioInputEvent,
    private val executor: BaseRecordExecutor,
    private val devId: String,
) {
    suspend fun run() {
        if (RecordController.executor !== executor) return
        L.i(executor.logTag, "audio input $event on $devId")
        val key = RecordController.getCurrentRecordKey()
        when (event) {
            AudioInputEvent.OCCUPIED -> if (executor.recordingState == RecordingState.RECORDING) {
                RecordController.pauseRecord(key, null)
            }
            AudioInputEvent.RELEASED -> if (executor.recordingState == RecordingState.PAUSING) {
                RecordController.resumeRecord(key, null)
            }
        }
    }
}
