/*
 * Stand-in for the voice activity detection engine (the real one finds speech in the recorded
 * audio): a VAD that keeps its mode, format, configuration and state, and detects nothing.
 */
package unnamed

import com.calverex.smart.earphone.enhance.api.IAudioVad

object VadFactory {
    class StandInVad(
        val mode: Int,
        val sampleRate: Int,
        val channels: Int,
        val config: Map<String, Any>?,
    ) : IAudioVad {
        var state = "created"
            private set

        override fun init() {
            state = "running"
        }

        override fun onStop() {
            state = "stopped"
        }

        override fun onDestroy() {
            state = "destroyed"
        }
    }

    fun create(mode: Int, sampleRate: Int, channels: Int, config: Map<String, Any>?): IAudioVad =
        StandInVad(mode, sampleRate, channels, config)
}
