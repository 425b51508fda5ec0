/*
 * Defers a computation on a KClassImpl Data object behind a no-argument function that needs only
 * the Data and not its owning class. invoke calls the Data accessor once, keeps its result through
 * a run of Tracer calls that are given only a constant, and returns that same value.
 */
package kotlin.reflect.jvm.internal

import unnamed.Tracer

internal class KClassDataLambda9(private val data: KClassImpl<*>.Data) : Function0<Any?> {
    override fun invoke(): Any? {
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        // The accessor runs exactly once per invoke and before the trailing Tracer calls. If it
        // throws, invoke ends before those calls run.
        val list = KClassImpl.Data.`accessor$KClassImpl$Data$lambda9`(data)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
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
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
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
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        // This method returns the value as Any? with no cast. The caller must know and check its
        // concrete type.
        return list
    }
}
