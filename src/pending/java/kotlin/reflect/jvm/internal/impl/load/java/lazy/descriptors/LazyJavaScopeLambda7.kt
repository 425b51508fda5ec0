/*
 * Wraps one LazyJavaScope as a no-argument function yielding a set, for places that take a Kotlin
 * `() -> Set<*>`. Each invoke first passes the stored scope to the static
 * `accessor$LazyJavaScope$lambda7` on LazyJavaScope. It then runs a fixed run of Tracer.mark and
 * Tracer.record(0) calls and returns the accessor's set.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import unnamed.Tracer

internal class LazyJavaScopeLambda7(private val scope: LazyJavaScope) : Function0<Set<*>> {
    override fun invoke(): Set<*> {
        // The accessor runs before any Tracer call, so an exception from it leaves every Tracer
        // call below unrun.
        val set = LazyJavaScope.`accessor$LazyJavaScope$lambda7`(scope)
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
        Tracer.mark()
        Tracer.mark()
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
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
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
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        // The set is returned as the same reference with no copy or check, so its contents are
        // exactly what the accessor produced.
        return set
    }
}
