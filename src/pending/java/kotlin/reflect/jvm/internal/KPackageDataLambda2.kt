/*
 * Defers a computation that needs both a KPackageImpl Data object and the KPackageImpl that owns
 * it, packaged as a no-argument function. invoke makes a long run of Tracer calls that are given
 * only a constant, then returns whatever the Data accessor yields for data and impl. Nothing is
 * stored between calls, so each invoke repeats the accessor call and its cost.
 */
package kotlin.reflect.jvm.internal

import unnamed.Tracer

/**
 * The constructor order is data then impl, matching the accessor's argument order below.
 * KPackageDataLambda4 takes the same two kinds of object in the opposite order, so take care not
 * to swap them when constructing either class.
 */
internal class KPackageDataLambda2(private val data: KPackageImpl.Data, private val impl: KPackageImpl) : Function0<Any?> {
    override fun invoke(): Any? {
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        // The value is returned as Any? without a cast, leaving the concrete type to the caller.
        // If the accessor throws, the exception leaves invoke after every Tracer call above has
        // already run.
        return KPackageImpl.Data.`accessor$KPackageImpl$Data$lambda2`(data, impl)
    }
}
