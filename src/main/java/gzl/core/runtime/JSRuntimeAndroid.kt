/*
 * Wraps a native JavaScript runtime handle, backed by a V8 Isolate and Context, so that it is
 * driven from a single Android HandlerThread. Instances come only from create or attach, which
 * validate the calling thread's looper and store the pointer returned by the native side. Every
 * later call checks that the pointer is nonzero and that it runs on that looper's thread before
 * passing the pointer to a native method. Script calls return a Result rather than throwing,
 * destroy clears the pointer, and finalize reports any pointer left uncleared.
 */
package gzl.core.runtime

import android.os.HandlerThread
import android.os.Looper

import gzl.core.GZLCore

/**
 * Javascript runtime
 */
class JSRuntimeAndroid private constructor(private val looper: Looper) : JSRuntime {
    /**
     * Volatile so that finalize, which runs on the finalizer thread, sees the zero written by
     * destroy on the runtime thread. Zero means the runtime was never created or has already been
     * destroyed.
     */
    @Volatile
    private var runtimePtr: Long = 0
    /**
     * Set to true by create, and set to the caller's flag by attach.
     */
    private var ownIsolate: Boolean = false

    override val nativePtr: Long
        get() = runtimePtr

    /**
     * This cast holds for every instance, because checkCurrentThread rejects loopers whose thread
     * is not a HandlerThread.
     */
    override val thread: HandlerThread
        get() = looper.thread as HandlerThread

    companion object {

        /**
         * create a JSRuntime
         * @param looper A Looper to get an available thread,
         *                      this Looper must be the current thread's [Looper]
         */
        @JvmStatic
        @JvmOverloads
        fun create(looper: Looper? = null): JSRuntimeAndroid {
            val thread = checkCurrentThread(looper)
            return JSRuntimeAndroid(thread).also {
                // The config flag tells the native side whether it should also initialize the V8
                // platform.
                it.runtimePtr = it.nativeCreate(GZLCore.config.initV8Platform)
                it.ownIsolate = true
            }
        }

        /**
         * attach a JSRuntime with a V8 Isolate/Context pair
         * @param looper A Looper to get an available thread,
         *                      this Looper must be the current thread's [Looper]
         * @param v8IsolatePtr V8 Isolate pointer
         * @param v8ContextPtr V8 Context pointer
         * @param ownIsolate whether the runtime owns the V8 Isolate
         */
        @JvmStatic
        fun attach(
            looper: Looper,
            v8IsolatePtr: Long,
            v8ContextPtr: Long,
            ownIsolate: Boolean
        ): JSRuntimeAndroid {
            val thread = checkCurrentThread(looper)
            return JSRuntimeAndroid(thread).also {
                it.runtimePtr = it.nativeAttach(v8IsolatePtr, v8ContextPtr, ownIsolate)
                it.ownIsolate = ownIsolate
            }
        }

        // Returns the calling thread's looper; it must match the given one and run on a HandlerThread
        private fun checkCurrentThread(looper: Looper?): Looper {
            // Throws IllegalArgumentException on a thread without a looper, and create's null
            // argument means "accept the current looper".
            val thread = requireNotNull(Looper.myLooper()) {
                "Calling thread must have a looper"
            }
            check(looper == null || thread == looper) { "Calling thread has a different looper" }
            check(thread.thread is HandlerThread)
            return thread
        }
    }

    override fun destroy() {
        checkThread { "Call <destroy> in wrong thread" }
        // Clearing the pointer after nativeDestroy makes a second destroy a no-op and makes the
        // checks in the other methods fail fast.
        if (runtimePtr != 0L) {
            nativeDestroy(runtimePtr)
            runtimePtr = 0L
        }
    }

    override fun setupEnvironment() {
        check(runtimePtr != 0L) { "Runtime is not initialized" }
        checkThread { "Call <setupEnvironment> in wrong thread" }
        nativeSetupEnvironment(runtimePtr)
    }

    override fun prepareJavaScript(
        source: JScriptSource,
        codeCache: CodeCache?
    ): Result<PreparedJScript> {
        check(runtimePtr != 0L) { "Runtime is not initialized" }
        checkThread { "Call <prepareJavaScript> in wrong thread" }
        // runCatching turns native JSException (and any other Throwable) into a failed Result; the
        // state and thread checks above still throw directly.
        return runCatching {
            // This is a when expression with no else branch, so JScriptString and JScriptFile must
            // cover every JScriptSource or it would not compile.
            when (source) {
                is JScriptString -> nativePrepareJScriptString(runtimePtr, source, codeCache)
                is JScriptFile -> nativePrepareJScriptFile(runtimePtr, source, codeCache)
            }
        }
    }

    override fun evaluateJavaScript(prepared: PreparedJScript): Result<JSValue> {
        check(runtimePtr != 0L) { "Runtime is not initialized" }
        checkThread { "Call <evaluateJavaScript> in wrong thread" }
        return runCatching {
            nativeEvaluatePreparedJScript(runtimePtr, prepared)
        }
    }

    override fun evaluateJavaScript(source: JScriptSource): Result<JSValue> {
        check(runtimePtr != 0L) { "Runtime is not initialized" }
        checkThread { "Call <evaluateJavaScript> in wrong thread" }

        return runCatching {
            when (source) {
                is JScriptString -> nativeEvaluateJScriptString(runtimePtr, source)
                is JScriptFile -> nativeEvaluateJScriptFile(runtimePtr, source)
            }
        }
    }

    /**
     * Only reports a leak and never frees native memory, so a runtime that is not destroyed stays
     * allocated even after this object is collected.
     */
    protected fun finalize() {
        if (runtimePtr != 0L) {
            GZLCore.config.memoryDetector?.nativeLeakDetected(
                runtimePtr,
                "JSRuntimeAndroid"
            )
        }
    }

    private fun checkThread(lazyMessage: () -> Any) {
        // Compares against the looper's thread, which create and attach required to be the calling
        // thread at construction.
        if (Thread.currentThread() != looper.thread) {
            error(lazyMessage())
        }
    }

    private external fun nativeCreate(initPlatform: Boolean): Long
    private external fun nativeAttach(v8Ptr: Long, v8ContextPtr: Long, owner: Boolean): Long
    private external fun nativeDestroy(runtimePtr: Long)
    @Throws(JSException::class)
    private external fun nativeEvaluateJScriptString(
        runtimePtr: Long,
        source: JScriptString
    ): JSValue
    @Throws(JSException::class)
    private external fun nativePrepareJScriptString(
        runtimePtr: Long,
        source: JScriptString,
        codeCache: CodeCache?
    ): PreparedJScript

    @Throws(JSException::class)
    private external fun nativeEvaluateJScriptFile(runtimePtr: Long, source: JScriptFile): JSValue
    @Throws(JSException::class)
    private external fun nativePrepareJScriptFile(
        runtimePtr: Long,
        source: JScriptFile,
        codeCache: CodeCache?
    ): PreparedJScript

    @Throws(JSException::class)
    private external fun nativeEvaluatePreparedJScript(
        runtimePtr: Long,
        prepared: PreparedJScript
    ): JSValue
    private external fun nativeSetupEnvironment(runtimePtr: Long)
}
