/* Builds the waveform calculator of a session: the RMS level of each 16-bit PCM buffer. */
package unnamed

import com.calverex.smart.earphone.enhance.api.IAudioAmplitude

object AudioAmplitudeFactory {
    fun create(): IAudioAmplitude = object : IAudioAmplitude {
        override fun computeLevel(data: ByteArray, channels: Int): Float? = AudioLevelMeter.computeLevel(data, channels)
    }
}
