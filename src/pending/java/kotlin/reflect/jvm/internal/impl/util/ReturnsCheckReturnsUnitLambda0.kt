/*
 * Supplies one shared function object that takes a KotlinBuiltIns value and returns whatever
 * ReturnsCheck.ReturnsUnit's accessor yields for it. Both its init block and each call first
 * record Tracer marks and ticks, and only then does invoke delegate.
 */
package kotlin.reflect.jvm.internal.impl.util

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import unnamed.Tracer

/**
 * As an object there is exactly one instance, usable wherever a Function1 from KotlinBuiltIns to
 * Any? is expected.
 */
internal object ReturnsCheckReturnsUnitLambda0:
    Function1<KotlinBuiltIns, Any?> {
    /**
     * Runs once, when the object is first initialized, so this fixed sequence of Tracer.mark(0)
     * and Tracer.tick() calls happens a single time, not once per invocation.
     */
    init {
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
    }

    // Forwards to the lambda body held by ReturnsCheck.ReturnsUnit.
    override fun invoke(builtIns: KotlinBuiltIns): Any? {
        // These Tracer calls repeat on every invoke and always come before the delegated call, so
        // they still happen if that call throws.
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        Tracer.mark(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.mark(0)
        // The accessor's result is returned unchanged.
        return ReturnsCheck.ReturnsUnit.`accessor$ReturnsCheck$ReturnsUnit$lambda0`(builtIns)
    }
}
