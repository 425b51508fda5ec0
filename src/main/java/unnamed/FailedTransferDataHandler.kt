/* Keeps the audio chunks that failed to reach the ASR cloud (the latest 50), to be sent again. */
package unnamed

class FailedTransferDataHandler {
    private val pending = ArrayDeque<ByteArray>()

    @Synchronized
    fun handle(bytes: ByteArray) {
        if (pending.size == 50) pending.removeFirst()
        pending.addLast(bytes)
    }

    @Synchronized
    fun drain(): List<ByteArray> = pending.toList().also { pending.clear() }

    companion object {
        val instance = FailedTransferDataHandler()
    }
}
