/*
 * Exposes `accessor$LazyJavaScope$lambda9` on LazyJavaScope as a function from a
 * SimpleFunctionDescriptor to a nullable value, with no captured state. Because nothing is stored,
 * one shared INSTANCE serves every caller, and invoke just forwards its argument to the accessor
 * and returns the result. The Tracer calls shown sit in the companion's initializer, so they run
 * once rather than on each invoke.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import unnamed.Tracer

internal class LazyJavaScopeLambda9 : Function1<SimpleFunctionDescriptor, Any?> {
    companion object {
        @JvmField
        val INSTANCE = LazyJavaScopeLambda9()

        /**
         * Companion initializers run in source order, so INSTANCE is already assigned when these
         * Tracer calls run. This block runs once, when the class is initialized.
         */
        init {
            Tracer.record(0)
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
            Tracer.record(0)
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
            Tracer.mark()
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
            Tracer.record(0)
            Tracer.record(0)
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
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
            Tracer.record(0)
            Tracer.record(0)
            Tracer.mark()
        }
    }

    /**
     * The result depends only on the argument and on whatever the accessor reads, since no scope
     * or other state is passed; a null result is returned as is.
     */
    override fun invoke(function: SimpleFunctionDescriptor): Any? {
        return LazyJavaScope.`accessor$LazyJavaScope$lambda9`(function)
    }
}
