/*
 * Stand-in for the TTS playback engine on the phone (the real one decodes the synthesized audio and
 * plays it through the phone's call or media route). It keeps the player's state and the chunks it
 * is handed while playing, and decodes and plays nothing.
 */
package unnamed

import com.calverex.smart.earphone.enhance.api.ITtsPlayer

open class LocalTtsPlayer(
    val inputDevId: String,
    val sampleRate: Int,
    val channels: Int,
    val outputRate: Int,
    val bluetoothInput: Boolean,
    val streamType: Int,
) : ITtsPlayer {
    var state: String = "idle"
        private set
    var extraParams: Map<Any, Any>? = null
        private set
    val chunks = ArrayList<ByteArray>()

    fun setExtraParams(params: HashMap<Any, Any>?) {
        extraParams = params?.let { HashMap(it) }
    }

    override fun start() {
        state = "playing"
    }

    override fun pause() {
        if (state == "playing") state = "paused"
    }

    override fun resume() {
        if (state == "paused") state = "playing"
    }

    override fun stop() {
        state = "stopped"
        chunks.clear()
    }

    override fun destroy() {
        state = "destroyed"
        chunks.clear()
    }

    override fun playChunk(tag: Int, data: ByteArray) {
        if (state == "playing") chunks.add(data)
    }
}
