/*
 * Serializes work onto one background HandlerThread. post2 queues a block on that thread's
 * Handler, runOrPost runs the block inline when the caller is already on the thread and queues it
 * otherwise, and executeTasks wraps a whole task list into a single post2 call. The thread comes
 * from MainThreadFactory and the Handler is built on its looper, both on first access, so the
 * first call to any of these methods starts the thread. The destroyed flag gates every posting
 * path, and destroy flips it exactly once before quitting the looper.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread
import com.zenlanex.smart.gzlminiapp.arch.TaskScheduler
import com.zenlanex.smart.gzlminiapp.arch.task.Task
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs scheduled blocks and tasks on a dedicated handler thread. Thread and handler are
 * created lazily on first use; destroy() quits the thread once.
 */
class HandlerTaskScheduler : TaskScheduler {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers still share one thread.
     * MainThreadFactory returns that thread already started, which the getLooper calls below rely
     * on.
     */
    private val handlerThread: HandlerThread by lazy(MainThreadFactory)

    /**
     * Built on the started thread's looper, so every Runnable posted through it runs on that one
     * thread in posting order. Creating it forces handlerThread first.
     */
    private val handlerInstance: Handler by lazy {
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0)
        Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a()
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a()
        // getLooper on a started HandlerThread waits until the looper is prepared, so the Handler
        // never binds to a half-initialized thread.
        val handler = Handler(handlerThread.getLooper())
        Tracer.a(); Tracer.b(0)
        Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a()
        Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a()
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a()
        Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a()
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0)
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a()
        Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a()
        Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a()
        Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a()
        Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a()
        handler
    }

    /** Set once by destroy(); blocks posted afterwards are dropped. */
    private val destroyed = AtomicBoolean(false)

    /**
     * Single access point to the lazy Handler. post2 and runOrPost call it only after checking
     * destroyed, so the handler is first built while the scheduler is live.
     */
    private fun getHandler(): Handler { Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); return handlerInstance }

    /**
     * Runs inside the Runnable posted by post2 and adds nothing around the block, so an exception
     * from the block escapes to the looper.
     */
    private fun runBlock(block: () -> Unit) { block() }

    /**
     * Same as runBlock, but used on the queued path of runOrPost.
     */
    private fun runBlockOnThread(block: () -> Unit) { block() }

    /**
     * Returns at once, and the block runs later on the scheduler thread, even when the caller is
     * already on it. The boolean result of Handler.post is ignored, so a block posted while the
     * looper is quitting is lost without notice.
     */
    override fun post2(block: () -> Unit) {
        // After destroy() this is a silent no-op: nothing is thrown and the caller cannot tell
        // that the block was dropped.
        if (!destroyed.get()) {
            getHandler().post { runBlock(block) }
        }
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a()
    }

    /**
     * Compares the current thread with the looper's thread by identity. Calling it forces
     * handlerThread, so on a fresh scheduler it creates and starts the thread.
     */
    override fun isOnSchedulerThread(): Boolean {
        val onThread = Thread.currentThread() == handlerThread.getLooper().getThread()
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a()
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0)
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a()
        Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a()
        return onThread
    }

    /**
     * Runs synchronously when already on the scheduler thread, for example from inside a block
     * posted by post2, so the block runs ahead of anything still queued. From any other thread it
     * is queued like post2. After destroy() the block is dropped entirely.
     */
    override fun runOrPost(block: () -> Unit) {
        if (!destroyed.get()) {
            if (isOnSchedulerThread()) {
                block()
            } else {
                getHandler().post {
                    runBlockOnThread(block)
                }
            }
        }
    }

    /**
     * All tasks share one queued message, so they run back to back on the scheduler thread in list
     * order and nothing posted later can slip between them. The list is captured by reference and
     * read when the message runs, not when this method is called.
     */
    override fun executeTasks(tasks: List<Task<*>>) {
        post2 {
            // An exception from one task's execute skips every task after it, because nothing here
            // catches it.
            tasks.forEach { it.execute() }
            Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a()
        }
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a()
        Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0)
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0)
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0)
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0)
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a()
    }

    /**
     * Can be called any number of times; only the first call quits the thread.
     */
    override fun destroy() {
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0)
        // compareAndSet lets exactly one caller win, so quitSafely runs once even under concurrent
        // destroy calls. It also closes the gate that post2 and runOrPost check.
        if (destroyed.compareAndSet(false, true)) {
            // quitSafely lets messages that are already due finish, which here means every block
            // posted before this point, and then ends the loop. If the scheduler was never used,
            // reading handlerThread here first creates and starts the thread.
            handlerThread.quitSafely()
        }
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0)
    }

}
