/*
 * Records phone microphone audio for a device through the base task, using an input created from
 * the device id and a 16 kHz mono PCM transformer. That transformer has echo cancellation and
 * volume enabled and gain off. Bytes are debug-saved at two points: raw bytes under recordTag in
 * f, and bytes passed to w under gainTag.
 */
package unnamed

import com.calverex.smart.earphone.enhance.api.IAudioInput
import com.calverex.smart.earphone.enhance.api.IAudioReceiver
import com.calverex.smart.earphone.enhance.api.IAudioTransformer
import com.calverex.smart.earphone.enhance.bean.AudioCodec

open class PhoneMicRecordTask(
    devId: String,
    audioReceiver: IAudioReceiver,
) : AudioRecordTask(
    devId = devId,
    audioReceiver = audioReceiver,
), IAudioReceiver {

    /**
     * Open, so subclasses can save their raw dumps under a different node name.
     */
    protected open val recordTag: String
        get() = "mic_pcm_raw"

    protected open val gainTag: String
        get() = "pcm_gain"

    override fun h(): IAudioInput {
        return AudioInputProvider.create(devId)
    }

    override fun b(): IAudioTransformer {
        val transformerConfig =
            PcmTransformerConfig(
                codec = AudioCodec.PCM_L16_16KHZ_MONO,
                sampleRate = 16000,
                channel = 1
            ).apply {
                configure(
                    isOpenGain = false,
                    gainInc = 1,
                    isOpenAEC = true,
                    isOpenEnabledVolume = true
                )
            }
        return transformerConfig
    }

    // Saves the raw microphone bytes before handing them on to the base task.
    override suspend fun f(bytes: ByteArray) {
        EarphoneDebugger.saveNodeBytes(recordTag, bytes)
        super.f(bytes)
    }

    override fun i(): String {
        return "AIBUDS_RECORD_LiveRecordingPhoneMicRecordTask"
    }

    /**
     * Only saves the bytes under gainTag; nothing is forwarded to the base task.
     */
    override fun w(bytes: ByteArray) {
        EarphoneDebugger.saveNodeBytes(gainTag, bytes)
    }
}
