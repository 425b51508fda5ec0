/*
 * Picks the audio output type to use, then builds the matching output buffer, the format
 * negotiation payload and the attribute code for it. resolveOutputType returns the preset type if
 * one is set, and otherwise maps the configured uplink format. Callers pass that type to
 * createBuffer, buildSupportPayload and getAttributeCode. The only shared state is the nullable
 * preset.
 */
package unnamed

import com.calverex.smart.earphone.enhance.api.bean.AudioOutputType
import com.calverex.smart.earphone.enhance.api.listener.IAudioOutputBuffer
import com.calverex.smart.earphone.enhance.common.config.bean.UplinkAudioFormat

/**
 * 音频输出类型决策点。
 */
object AudioOutputBufferFactory {

    private val tag = LogTagUtils.buildTag("AIBUDS_AUDIO_", "AudioOutputBufferFactory")

    /** 预设的输出类型，非空时优先于按上行音频格式推导的结果。 */
    private var cachedOutputType: AudioOutputType? = null

    /**
     * 将 [UplinkAudioFormat] 映射为输出类型。
     */
    private fun toOutputType(format: UplinkAudioFormat): AudioOutputType = when (format) {
        // The when has no else branch, so adding a value to UplinkAudioFormat stops this from
        // compiling until that value is mapped here.
        UplinkAudioFormat.OPUS -> AudioOutputType.OPUS_MONO_16K
        UplinkAudioFormat.PCM -> AudioOutputType.PCM_MONO_16K
    }

    /**
     * 创建指定类型的音频输出缓冲实例。
     */
    fun createBuffer(type: AudioOutputType): IAudioOutputBuffer = when (type) {
        // Only the two 16 kHz mono types get a buffer, and any other AudioOutputType throws
        // IllegalArgumentException.
        AudioOutputType.PCM_MONO_16K -> PcmAudioOutputBuffer()
        AudioOutputType.OPUS_MONO_16K -> OpusAudioOutputBuffer()
        else -> throw IllegalArgumentException("Unsupported audio output type: $type")
    }

    /**
     * 根据输出类型生成对应的 supports 协商 payload。
     */
    fun buildSupportPayload(type: AudioOutputType): String {
        // Every type other than OPUS falls to the else branch and gets the container entry.
        val supports = when (type) {
            AudioOutputType.OPUS_MONO_16K ->
                """{
    "tts.order.supports": [{"channels":1,"bitDepth":"16","bitRate":"32000","format":"mp3","sampleRate":16000}]
}"""
            //PCM数据额外新增PCM格式协商
            else ->
                """{
    "tts.order.supports": [{"container":"pcm","channels":1,"bitDepth":"16","bitRate":"32000","format":"mp3","sampleRate":16000}]
}       """
        }

        // The supports JSON goes in as a nested object under payloadValue, not as a quoted string.
        return """
            {
                "attributeType": 1004,
                "payloadType": 6,
                "payloadValue": $supports
            }
        """.trimIndent()
    }

    /**
     * 根据输出类型返回对应的编码。
     * PCM → 101，OPUS → 111。
     */
    fun getAttributeCode(type: AudioOutputType): Int = when (type) {
        // Any non-OPUS type yields 101, which matches the OPUS-versus-else split in
        // buildSupportPayload.
        AudioOutputType.OPUS_MONO_16K -> 111
        else -> 101
    }

    /**
     * 返回预设的输出类型；未设置时按当前配置的 [UplinkAudioFormat] 推导。
     *
     * @return 决策得到的 [AudioOutputType]
     */
    fun resolveOutputType(): AudioOutputType {
        // Without a preset, the config is read again on every call, so a changed uplinkAudioFormat
        // takes effect on the next call.
        val type = cachedOutputType ?: run {
            val negotiatedFormat = AiVoiceSdkConfigHolder.getConfig3().uplinkAudioFormat
            toOutputType(negotiatedFormat)
        }
        return type
    }

}
