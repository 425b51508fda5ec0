/*
 * Wraps one LazyJavaScope as a `() -> Set<*>` that calls the static
 * `accessor$LazyJavaScope$lambda6` with it, runs a short fixed run of Tracer calls, and returns
 * the set unchanged.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import unnamed.Tracer

internal class LazyJavaScopeLambda6(private val scope: LazyJavaScope) : Function0<Set<*>> {
    override fun invoke(): Set<*> {
        val set = LazyJavaScope.`accessor$LazyJavaScope$lambda6`(scope)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.record(0)
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        return set
    }
}
