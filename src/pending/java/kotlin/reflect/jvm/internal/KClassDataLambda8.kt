/*
 * Wraps a call on a KClassImpl Data and its owning KClassImpl as a no-argument function, so the
 * work runs only when invoke is called and not at construction. invoke makes a run of Tracer
 * calls, none of which receives either captured reference, and then returns whatever the Data
 * accessor yields for the pair.
 */
package kotlin.reflect.jvm.internal

import unnamed.Tracer

/**
 * Both references are captured once and never reassigned. invoke can be called any number of times
 * and delegates to the accessor each time.
 */
internal class KClassDataLambda8(private val data: KClassImpl<*>.Data, private val impl: KClassImpl<*>) : Function0<Any?> {
    override fun invoke(): Any? {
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
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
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
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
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
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        // The result comes entirely from this accessor, which gets data and impl in that order. It
        // is passed through as Any? with no cast, so callers must cast it themselves.
        return KClassImpl.Data.`accessor$KClassImpl$Data$lambda8`(data, impl)
    }
}
