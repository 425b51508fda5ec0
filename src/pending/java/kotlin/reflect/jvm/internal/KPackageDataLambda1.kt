/*
 * Wraps a lookup on a KPackageImpl Data object as a no-argument function that produces a
 * MemberScope. invoke runs some Tracer calls, calls the Data accessor once, runs more Tracer
 * calls, and returns the accessor's result. The Tracer calls receive only a constant, never the
 * data or the scope.
 */
package kotlin.reflect.jvm.internal

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import unnamed.Tracer

internal class KPackageDataLambda1(private val data: KPackageImpl.Data) : Function0<MemberScope> {
    override fun invoke(): MemberScope {
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
        // There is one accessor call per invoke. This class caches nothing, so every invoke
        // repeats the call.
        val scope = KPackageImpl.Data.`accessor$KPackageImpl$Data$lambda1`(data)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.step()
        Tracer.step()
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
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.step()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.step()
        return scope
    }
}
