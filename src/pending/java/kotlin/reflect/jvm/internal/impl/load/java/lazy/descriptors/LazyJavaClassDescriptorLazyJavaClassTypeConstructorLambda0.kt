/*
 * Captures a LazyJavaClassDescriptor as a no-argument function. Each invoke makes a fixed run of
 * Tracer.tick and Tracer.mark(0) calls, and none of their results are used. It then passes the
 * descriptor to the lambda0 accessor on LazyJavaClassDescriptor.LazyJavaClassTypeConstructor and
 * returns that value unchanged as Any?.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import unnamed.Tracer

/**
 * The descriptor is set at construction and is private and read-only, so one instance always
 * forwards the same descriptor.
 */
internal class LazyJavaClassDescriptorLazyJavaClassTypeConstructorLambda0(private val descriptor: LazyJavaClassDescriptor) : () -> Any? {
    /**
     * Nothing is cached: every call repeats all the Tracer calls and calls the accessor again, so
     * any work the accessor does is redone on each call.
     */
    override fun invoke(): Any? {
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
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
        Tracer.tick()
        Tracer.mark(0)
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
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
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
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        // The accessor is called on the nested class name with the descriptor as its argument, so
        // no LazyJavaClassTypeConstructor instance is needed here.
        return LazyJavaClassDescriptor.LazyJavaClassTypeConstructor.`accessor$LazyJavaClassDescriptor$LazyJavaClassTypeConstructor$lambda0`(descriptor)
    }
}
