/*
 * Turns `$signature` into a Function1 whose invoke, after a fixed series of Tracer calls, casts
 * its argument to FunctionEnhancementBuilder and returns lambda35's result for that builder and
 * the stored string.
 */
package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement

import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder

import unnamed.Tracer

// class kotlin/reflect/jvm/internal/impl/load/java/typeEnhancement/PredefinedEnhancementInfoKtLambda35

internal class PredefinedEnhancementInfoKtLambda35 internal constructor(
  private val `$signature`: String
) : Function1<Any?, Any?> {

  override open operator fun invoke(p0: Any?): Any? {
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.mark(0)
    // The cast sits inside the call expression, so it runs only after every Tracer call above.
    // lambda35's return value passes through without being changed.
    return lambda35(`$signature`, p0 as FunctionEnhancementBuilder)
  }
}
