/*
 * Holds one LazyJavaClassDescriptor. Each time it is invoked, it makes a run of Tracer calls and
 * then returns the descriptor's lambda2 accessor result.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors

import unnamed.Tracer

internal class LazyJavaClassDescriptorLambda2(private val descriptor: LazyJavaClassDescriptor) : () -> Any? {
    override fun invoke(): Any? {
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        return LazyJavaClassDescriptor.`accessor$LazyJavaClassDescriptor$lambda2`(descriptor)
    }
}
