/*
 * Wraps one LazyPackageViewDescriptorImpl as a no-argument function. Each invoke makes a fixed run
 * of Tracer calls, then passes the held instance to its lambda2 accessor and returns that result
 * unchanged.
 */
package kotlin.reflect.jvm.internal.impl.descriptors.impl

import unnamed.Tracer

internal class LazyPackageViewDescriptorImplLambda2(private val `$impl`: LazyPackageViewDescriptorImpl) : Function0<Any?> {
    override fun invoke(): Any? {
        Tracer.record(0)
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.record(0)
        Tracer.mark()
        return LazyPackageViewDescriptorImpl.`accessor$LazyPackageViewDescriptorImpl$lambda2`(`$impl`)
    }
}
