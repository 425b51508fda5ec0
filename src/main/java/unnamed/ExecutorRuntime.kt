/*
 * The script runtime's worker thread as its environment lends it: post runs a block at once on
 * the runtime's own thread, else hands it to the runtime's executor.
 */
package unnamed

import java.util.concurrent.ExecutorService

class ExecutorRuntime(private val executor: ExecutorService, private val thread: Thread) {
    fun post(block: () -> Unit) {
        if (Thread.currentThread() === thread) block() else executor.execute(block)
    }
}
