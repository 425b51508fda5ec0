/*
 * Queues runnables and runs them on the main thread in FIFO order, but only while the dispatcher
 * is ready, meaning resumed or finished. dispatch may be called from any thread and moves the
 * enqueue onto the main thread when needed. enqueue, resume and finish each call drain, which
 * guards against reentry. The dispatcher starts paused, so nothing runs until resume or finish is
 * called.
 */
package unnamed

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import java.util.ArrayDeque
import java.util.Queue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Dispatches runnables onto the main thread, queueing them while this dispatcher is paused.
 */
class MainThreadDispatcher {
    private val queue: Queue<Runnable> = ArrayDeque<Runnable>()
    private var paused = true
    private var finished = false
    /**
     * Set while drain loops so that a runnable which enqueues more work does not start a nested
     * drain; the outer loop picks up the new item instead.
     */
    private var draining = false
    @MainThread
    private fun enqueue(runnable: Runnable) {
        check(queue.offer(runnable)) { "cannot enqueue any more runnables" }
        drain()
    }

    @get:MainThread
    val isReady: Boolean
        get() = finished || !paused

    /**
     * Ensure that the given [Runnable] is only dispatched to the main thread when ready,
     * and is blocked or queued until we are ready. This drains in FIFO order.
     */
    @AnyThread
    fun dispatch(context: CoroutineContext, runnable: Runnable) {
        val mainImmediate: CoroutineDispatcher = Dispatchers.Main.immediate
        // Off the main thread, or whenever ready, the enqueue is routed through
        // Dispatchers.Main.immediate; only a main-thread call while not ready is queued inline.
        if (mainImmediate.isDispatchNeeded(context) || isReady) {
            mainImmediate.dispatch(context) { enqueue(runnable) }
        } else { // We are not ready to dispatch yet.
            enqueue(runnable)
        }
    }

    @MainThread
    fun drain() {
        if (draining) {
            return
        }
        try {
            // Get us out of a recursive situation
            draining = true
            // isReady is rechecked on every pass, so a runnable that calls pause stops the loop
            // and leaves the rest queued.
            while (queue.isNotEmpty() && isReady) {
                val runnable: Runnable? = queue.poll()
                runnable?.run()
            }
        } finally {
            draining = false
        }
    }

    /**
     * Sets the [MainThreadDispatcher] as finished. Once a [MainThreadDispatcher] is
     * finished, it is permanently ready.
     */
    @MainThread
    fun finish() {
        finished = true
        drain()
    }

    /**
     * Pause this [MainThreadDispatcher].
     */
    @MainThread
    fun pause() {
        // This has no effect once finished, because isReady also returns true when finished is
        // set.
        paused = true
    }

    /**
     * Resumes a paused [MainThreadDispatcher].
     */
    @MainThread
    fun resume() {
        // The early return lets resume on a running dispatcher succeed even after finish.
        if (!paused) {
            return
        }
        check(!finished) { "Cannot resume a finished dispatcher" }
        paused = false
        drain()
    }
}
