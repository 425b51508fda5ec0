/*
 * Defers a KPackageImpl accessor that takes impl before data, the reverse of KPackageDataLambda2,
 * and returns its result untouched after some Tracer calls.
 */
package kotlin.reflect.jvm.internal

import unnamed.Tracer

internal class KPackageDataLambda4(private val impl: KPackageImpl, private val data: KPackageImpl.Data) : Function0<Any?> {
    override fun invoke(): Any? {
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        return KPackageImpl.Data.`accessor$KPackageImpl$Data$lambda4`(impl, data)
    }
}
