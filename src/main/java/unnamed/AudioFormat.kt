/*
 * The shape of recorded audio: sample rate in Hz, channel count and bits per sample. The default
 * is the earphones' 16 kHz mono 16-bit PCM.
 */
package unnamed

class AudioFormat(
    private val rate: Int = 16000,
    private val channels: Int = 1,
    private val bits: Int = 16,
) {
    fun sampleRate(): Int = rate

    fun channelCount(): Int = channels

    fun bitsPerSample(): Int = bits

    /** Bits per second of the PCM stream. */
    fun bitRate(): Int = rate * channels * bits
}
