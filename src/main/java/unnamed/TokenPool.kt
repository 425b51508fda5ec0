/*
 * Lends a fixed set of Worker objects through an unlimited channel; acquire suspends until one is
 * queued, and release puts it back.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.channels.Channel

class TokenPool(size: Int) {
    private val workers = Channel<Worker>(Channel.UNLIMITED)
    private val capacity = size
    private val idleCount = AtomicInteger(0)

    init {
        repeat(size) {
            // Each Worker is numbered by the running count, so ids run 1 through size.
            workers.trySend(Worker(idleCount.incrementAndGet()))
        }
    }

    suspend fun acquire(): Worker {
        val worker = workers.receive()
        idleCount.decrementAndGet()
        return worker
    }

    suspend fun release(worker: Worker) {
        idleCount.incrementAndGet()
        workers.send(worker)
    }
}
