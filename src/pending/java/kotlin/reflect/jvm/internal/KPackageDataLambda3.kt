/*
 * Defers a Data-only KPackageImpl accessor behind a no-argument function. invoke calls the
 * accessor first, then runs Tracer calls given only a constant, and returns the value untouched.
 */
package kotlin.reflect.jvm.internal

import unnamed.Tracer

internal class KPackageDataLambda3(private val data: KPackageImpl.Data) : Function0<Any?> {
    override fun invoke(): Any? {
        val triple = KPackageImpl.Data.`accessor$KPackageImpl$Data$lambda3`(data)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        return triple
    }

}
