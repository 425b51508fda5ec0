/*
 * Returns each input buffer as the very same array, leaving the audio bytes untouched.
 */
package unnamed

import com.calverex.smart.earphone.enhance.bean.AudioCodec

/**
 * 直通处理器 (不做任何处理)
 */
class PassthroughAudioCodec(private val codec: AudioCodec) : AudioTransformer() {
    override fun passThrough(input: ByteArray): ByteArray {
        return input
    }
}
