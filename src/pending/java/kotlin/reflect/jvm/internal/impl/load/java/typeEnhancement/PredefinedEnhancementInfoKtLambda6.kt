/*
 * Turns `$signature` into a Function1. After one tick and one mark on Tracer, invoke returns
 * lambda6's result for the string and the argument cast to FunctionEnhancementBuilder.
 */
package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement

import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder

import unnamed.Tracer

// class kotlin/reflect/jvm/internal/impl/load/java/typeEnhancement/PredefinedEnhancementInfoKtLambda6

internal class PredefinedEnhancementInfoKtLambda6 internal constructor(
  private val `$signature`: String
) : Function1<Any?, Any?> {

  override open operator fun invoke(p0: Any?): Any? {
    Tracer.tick()
    Tracer.mark(0)
    // Both Tracer calls above run even when the cast fails. lambda6's return value is passed back
    // unchanged.
    return lambda6(`$signature`, p0 as FunctionEnhancementBuilder)
  }
}
