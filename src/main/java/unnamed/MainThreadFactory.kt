/*
 * Supplies the scheduler's background HandlerThread and serves as the initializer passed to
 * Kotlin's lazy, which calls invoke once and caches the result. invoke delegates to createThread,
 * which builds a thread named TaskMainThread and starts it before returning. Every call yields a
 * new, separate thread; only the caching lazy keeps the scheduler down to one.
 */
package unnamed

import android.os.HandlerThread

/**
 * Creates and starts the thread on which the scheduler runs its work.
 */
internal object MainThreadFactory : () -> HandlerThread {
    init {
        Tracer.b(0)
    }

    /**
     * Implements the function type, so the object itself can be handed straight to lazy().
     */
    override fun invoke(): HandlerThread {
        val thread = createThread()
        Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0)
        Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a()
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0); Tracer.a()
        Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0)
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a()
        Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0)
        return thread
    }

    fun createThread(): HandlerThread {
        Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a()
        Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a()
        Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0)
        Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.a()
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.b(0); Tracer.b(0)
        Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.b(0); Tracer.a(); Tracer.a(); Tracer.a()
        // This is a separate background thread with its own looper, not the app's main thread.
        val dispatchHandlerThread = HandlerThread("TaskMainThread")
        // Started before it is handed out so its looper can be used right away.
        dispatchHandlerThread.start()
        return dispatchHandlerThread
    }
}
