/*
 * Defers a KFunctionImpl accessor call behind a no-argument function that returns a nullable
 * Caller. invoke makes the call first, then Tracer calls that see no data, and returns the Caller,
 * or null, unchanged.
 */
package kotlin.reflect.jvm.internal

import kotlin.reflect.jvm.internal.calls.Caller
import unnamed.Tracer

internal class KFunctionImplLambda1(private val impl: KFunctionImpl) : Function0<Caller<*>?> {
    override fun invoke(): Caller<*>? {
        val caller = KFunctionImpl.`accessor$KFunctionImpl$lambda1`(impl)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        return caller
    }
}
