/*
 * Stand-in for the device-side TTS playback (the real one streams the synthesized audio to the
 * device over its link): a player that keeps its state and chunks like LocalTtsPlayer.
 */
package unnamed

import com.calverex.smart.earphone.enhance.api.ITtsPlayer

object DevicePlayerFactory {
    fun createPlayer(
        devId: String,
        sampleRate: Int,
        channels: Int,
        outputRate: Int,
        encode: String? = null,
        stereo: Boolean? = false,
    ): ITtsPlayer = LocalTtsPlayer(devId, sampleRate, if (stereo == true) 2 else channels, outputRate, true, 0)
}
