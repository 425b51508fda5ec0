/*
 * Encodes PCM audio to MP3, first running it through the inherited audio processor if one is set,
 * then writing into the caller's output buffer with the inherited encoder.
 */
package unnamed

/**
 * MP3 输入前经过可选的 ThingAudioProcessor，再编码
 */
class ProcessedMp3Encoder(
    sampleRate: Int,
    channel: Int,
    bitRate: Int
) : PcmToMp3AudioTransformer(sampleRate, channel, bitRate) {

    private val sampleRate2 = sampleRate
    private val channels = channel
    private val bitRate2 = bitRate


    fun processAndEncode(input: ByteArray, output: ByteArray): Int {
        // 无处理器或处理结果为空时编码原始输入；无编码器时返回 0
        val processed = getAudioProcessor()?.processStream(input, input.size) ?: input
        return getMp3Encoder()?.encode(processed, output) ?: 0
    }
}
