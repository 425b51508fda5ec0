/*
 * Wraps one LazyPackageViewDescriptorImpl as a no-argument function. Each invoke makes a fixed run
 * of Tracer calls, then hands the held instance to that class's lambda1 accessor and returns
 * whatever it yields as Any?.
 */
package kotlin.reflect.jvm.internal.impl.descriptors.impl

import unnamed.Tracer

internal class LazyPackageViewDescriptorImplLambda1(private val `$impl`: LazyPackageViewDescriptorImpl) : Function0<Any?> {
    override fun invoke(): Any? {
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
        Tracer.record(0)
        Tracer.mark()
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
        // The result is returned as it comes, untyped and possibly null. The Tracer calls above
        // take no input from the instance and their return values are not used, so the result
        // depends only on the accessor.
        return LazyPackageViewDescriptorImpl.`accessor$LazyPackageViewDescriptorImpl$lambda1`(`$impl`)
    }
}
