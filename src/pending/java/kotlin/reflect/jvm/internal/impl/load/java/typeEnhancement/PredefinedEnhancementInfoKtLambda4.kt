/*
 * Packages `$signature` as a Function1. invoke hands the string and its argument, cast to
 * FunctionEnhancementBuilder, straight to lambda4, then makes a short run of Tracer calls and
 * returns Unit.
 */
package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder

import unnamed.Tracer

// class kotlin/reflect/jvm/internal/impl/load/java/typeEnhancement/PredefinedEnhancementInfoKtLambda4

internal class PredefinedEnhancementInfoKtLambda4 internal constructor(
  private val `$signature`: String
) : Function1<Any?, Any?> {

  override open operator fun invoke(p0: Any?): Any? {
    // Because this comes first, a bad argument or a failure in lambda4 throws before any Tracer
    // call.
    val unit: Unit = lambda4(`$signature`, p0 as FunctionEnhancementBuilder)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    return unit
  }
}
