/*
 * Adapts a LazyJavaStaticClassScope accessor to a one-argument function. invoke casts its argument
 * to JavaMember and returns whatever the accessor yields. One shared instance is exposed through
 * INSTANCE. The class holds no state, so that single instance can be handed to any number of
 * callers without interference.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMember
import unnamed.Tracer

/**
 * Typed as Function1<Any?, Any?> so it fits untyped callers, which means the argument type is
 * checked only by the cast inside invoke.
 */
internal class LazyJavaStaticClassScopeLambda0 : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        // The cast throws for null or for any value that is not a JavaMember, so callers must pass
        // members only; the accessor's result is returned unchanged.
        return LazyJavaStaticClassScope.`accessor$LazyJavaStaticClassScope$lambda0`(o as JavaMember)
    }

    companion object {
        /**
         * JvmField exposes INSTANCE as a plain static field, and it is built before the init block
         * below because companion initializers run in source order.
         */
        @JvmField
        val INSTANCE = LazyJavaStaticClassScopeLambda0()

        /**
         * Runs once, when the companion is first initialized; it only calls Tracer and uses no
         * returned value, so nothing in invoke depends on it.
         */
        init {
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.tick()
            Tracer.mark(0)
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
            Tracer.tick()
            Tracer.mark(0)
        }
    }
}
