/*
 * Wraps the `$signature` string in a one-argument function. invoke casts its argument to
 * FunctionEnhancementBuilder, passes it with the string to lambda29, and returns lambda29's result
 * unchanged.
 */
package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement

import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder

import unnamed.Tracer

// class kotlin/reflect/jvm/internal/impl/load/java/typeEnhancement/PredefinedEnhancementInfoKtLambda29

internal class PredefinedEnhancementInfoKtLambda29 internal constructor(
  private val `$signature`: String
) : Function1<Any?, Any?> {

  override open operator fun invoke(p0: Any?): Any? {
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    // A null argument, or one of another type, makes this cast throw. By then the Tracer calls
    // above have already run.
    return lambda29(`$signature`, p0 as FunctionEnhancementBuilder)
  }
}
