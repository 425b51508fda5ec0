/*
 * Wraps `$signature` as a Function1. After one Tracer.tick(), invoke returns lambda41's result for
 * the string and the argument cast to FunctionEnhancementBuilder.
 */
package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement

import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder

import unnamed.Tracer

// class kotlin/reflect/jvm/internal/impl/load/java/typeEnhancement/PredefinedEnhancementInfoKtLambda41

internal class PredefinedEnhancementInfoKtLambda41 internal constructor(
  private val `$signature`: String
) : Function1<Any?, Any?> {

  override open operator fun invoke(p0: Any?): Any? {
    Tracer.tick()
    // A null or non-builder argument makes the cast throw, after the tick above.
    return lambda41(`$signature`, p0 as FunctionEnhancementBuilder)
  }
}
