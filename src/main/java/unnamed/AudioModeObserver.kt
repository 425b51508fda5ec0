/*
 * Pauses an active recording when the phone's audio mode switches to ringing or in-call, and
 * resumes it when the mode returns to normal. Recordings whose capture sources are all note
 * sources are not paused. registerModeListener attaches a single AudioManager mode listener on
 * Android 12 and later. Using Runnable::run as the executor delivers its callbacks straight to
 * onAudioModeChanged on the delivering thread. The pausedByCall flag links the pause and resume
 * branches, and unregisterModeListener and clearPausedFlag reset it.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.media.AudioManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.bean.AudioSource
import com.calverex.smart.earphone.enhance.bean.RecordingState

object AudioModeObserver {
    private const val TAG = "AIBUDS_RECORD_PhoneCallObserver"
    /**
     * Set only when this observer paused the recording itself, so a pause made elsewhere is never
     * resumed when a call ends.
     */
    private var pausedByCall = false
    /**
     * Kept so that the same listener instance can be removed later and so that a second
     * registration is refused.
     */
    private var modeListener: AudioManager.OnModeChangedListener? = null

    // 笔记声源：只用这些声源录音时，通话不触发 pause
    private val noteSourceIds = setOf(AudioSource.NOTE_16K_MONO.value, AudioSource.NOTE_16K_STEREO.value)

    // RINGTONE(1)、IN_CALL(2) 视为电话信号，其余非 NORMAL 模式忽略
    private val telephonyModes = setOf(AudioManager.MODE_RINGTONE, AudioManager.MODE_IN_CALL)

    private fun getAudioManager(): AudioManager? =
        ServiceLocator.getAppContext()?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    // 当前录音的声源是否全部为笔记声源
    private fun isNoteCaptureOnly(): Boolean {
        // Falls back to the single legacy audioSource when the list is null or empty. With neither
        // present it returns false, so a call still pauses the recording. Example: [NOTE_16K_MONO]
        // gives true, while [NOTE_16K_MONO, another source] gives false.
        val params = RecordController.params ?: return false
        val sources = if (params.audioSourceList.isNullOrEmpty()) {
            val legacy = params.audioSource ?: return false
            listOf(legacy)
        } else {
            params.audioSourceList
        }
        return sources.all { it.toInt() in noteSourceIds }
    }

    private fun onAudioModeChanged(mode: Int) {
        L.i(TAG, "onAudioModeChanged mode=$mode")
        // Without an executor there is no recording to pause or resume, so every mode change is
        // dropped.
        val record = RecordController.executor ?: return
        when (mode) {
            AudioManager.MODE_NORMAL ->
                if (pausedByCall) {
                    // mode back to NORMAL → resume if the call paused the recording
                    pausedByCall = false
                    // The flag is cleared first. If the recording is no longer PAUSING, for
                    // example because it was stopped during the call, nothing is resumed.
                    if (record.recordingState == RecordingState.PAUSING) {
                        L.i(TAG, "call idle, start resume")
                        RecordController.resumeRecord(RecordController.getCurrentRecordKey(), null)
                        RecordStatusNotificationUtils.showRecordResumeNotification(
                            deviceId = RecordController.deviceId,
                            businessType = RecordController.params?.businessType,
                        )
                    }
                }
            in telephonyModes ->
                if (record.recordingState == RecordingState.RECORDING) {
                    // Pausing happens only from RECORDING, so a ring followed by IN_CALL pauses
                    // once.
                    if (isNoteCaptureOnly()) {
                        L.i(TAG, "call active(mode=$mode), pro/note capture, skip pause")
                    } else {
                        pausedByCall = true
                        L.i(TAG, "call active(mode=$mode), start pause")
                        RecordController.pauseRecord(RecordController.getCurrentRecordKey(), null)
                        RecordStatusNotificationUtils.showRecordPauseNotification(
                            deviceId = RecordController.deviceId,
                            businessType = RecordController.params?.businessType,
                        )
                    }
                }
            else -> L.i(TAG, "mode=$mode not a telephony signal, ignore")
        }
    }

    fun registerModeListener() {
        // A second registration while a listener is attached does nothing.
        if (modeListener != null) return
        // addOnModeChangedListener exists only from API level 31 (S), so older devices get no call
        // handling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        val am = getAudioManager() ?: return
        val listener = AudioManager.OnModeChangedListener { mode -> onAudioModeChanged(mode) }
        kotlin.runCatching { am.addOnModeChangedListener(Runnable::run, listener) }
            .onFailure { L.e(TAG, "addOnModeChangedListener failed: ${it.message}") }
            .onSuccess { modeListener = listener }
    }

    fun unregisterModeListener() {
        // Cleared before the version check, so the flag is reset on every API level.
        pausedByCall = false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        val listener = modeListener ?: return
        kotlin.runCatching { getAudioManager()?.removeOnModeChangedListener(listener) }
            .onFailure { L.e(TAG, "removeOnModeChangedListener failed: ${it.message}") }
        modeListener = null
    }

    // 清除 pausedByCall 标志
    fun clearPausedFlag() {
        pausedByCall = false
    }
}
