/*
 * Turns a LazyJavaStaticClassScope accessor into a one-argument function over KotlinType values,
 * and shares one stateless instance through INSTANCE.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import unnamed.Tracer

/**
 * The argument type is enforced only by the cast in invoke.
 */
internal class LazyJavaStaticClassScopeLambda4 : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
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
        Tracer.mark(0)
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
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        // Throws on null or on anything that is not a KotlinType; the accessor's result is
        // returned as is.
        return LazyJavaStaticClassScope.`accessor$LazyJavaStaticClassScope$lambda4`(o as KotlinType)
    }

    companion object {
        /**
         * Static field, created once when the companion initializes.
         */
        @JvmField
        val INSTANCE = LazyJavaStaticClassScopeLambda4()
    }
}
