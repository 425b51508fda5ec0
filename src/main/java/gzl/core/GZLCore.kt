/*
 * Keeps one process-wide native core. Building a Builder loads the native libraries (v8android
 * only when initV8Platform is set), then passes the log level to native code. It then registers
 * the instance so that config can return the builder as the live settings.
 */
package gzl.core

import java.util.concurrent.atomic.AtomicReference

class GZLCore private constructor(
    private val builder: Builder
) {

    companion object {
        val config: GZLCoreConfig
            get() {
                // Returns the builder object itself, so later changes to Builder properties show
                // through config.
                return instance.get()?.builder
                    ?: throw IllegalArgumentException("GZLCore is not initialized. Please initialize it with GZLCore.Builder before using.")
            }

        private val instance: AtomicReference<GZLCore?> = AtomicReference(null)
    }

    private var v8InitializedByCore: Boolean = false

    init {

        if (builder.initV8Platform && !v8InitializedByCore) {
            System.loadLibrary("v8android")
            v8InitializedByCore = true
        }

        System.loadLibrary("gzlcore_android")

        nativeSetLogEnabled(this.builder.logLevel)
    }

    private external fun nativeSetLogEnabled(enabled: Int)

    class Builder: MutableGZLCoreConfig() {
        fun build(): GZLCore {
            check(instance.get() == null) { "GZLCore instance already exists" }
            val newCore = GZLCore(this)
            // Only the first build registers. Any later build fails the check and throws
            // IllegalStateException.
            val boolean = instance.compareAndSet(null, newCore)

            check(boolean) { "GZLCore instance already exists" }

            return newCore
        }
    }
}
