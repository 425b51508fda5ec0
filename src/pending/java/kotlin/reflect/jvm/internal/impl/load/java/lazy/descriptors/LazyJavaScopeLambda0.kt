/*
 * Exposes one LazyJavaScope as a no-argument function yielding a collection, usable wherever a
 * Kotlin `() -> Collection<*>` is expected. Each invoke runs a fixed run of Tracer.mark and
 * Tracer.record(0) calls, then hands the stored scope to the static
 * `accessor$LazyJavaScope$lambda0` on LazyJavaScope. It then runs a second fixed run of Tracer
 * calls and returns the accessor's result.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import unnamed.Tracer

internal class LazyJavaScopeLambda0(private val scope: LazyJavaScope) : Function0<Collection<*>> {
    /**
     * Nothing is cached here, so every call reaches the accessor again.
     */
    override fun invoke(): Collection<*> {
        // All leading Tracer calls finish before the accessor runs; if one of them throws, the
        // accessor is never reached.
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        // The result is held in a local so the trailing Tracer calls can run before invoke
        // returns; if the accessor throws, those calls are skipped and the exception reaches the
        // caller.
        val collection = LazyJavaScope.`accessor$LazyJavaScope$lambda0`(scope)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        // The collection is returned as the same reference the accessor gave, with no copy or
        // empty check.
        return collection
    }
}
