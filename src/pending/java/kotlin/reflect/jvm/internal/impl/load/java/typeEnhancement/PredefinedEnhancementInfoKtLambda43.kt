/*
 * Gives `$signature` a Function1 shape. invoke calls lambda43 with the string and its argument as
 * a FunctionEnhancementBuilder, then runs a short set of Tracer calls and returns Unit.
 */
package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder

import unnamed.Tracer

// class kotlin/reflect/jvm/internal/impl/load/java/typeEnhancement/PredefinedEnhancementInfoKtLambda43

internal class PredefinedEnhancementInfoKtLambda43 internal constructor(
  private val `$signature`: String
) : Function1<Any?, Any?> {

  override open operator fun invoke(p0: Any?): Any? {
    // Runs before anything else, so a failed cast or an exception from lambda43 leaves every
    // Tracer call below unexecuted.
    val unit: Unit = lambda43(`$signature`, p0 as FunctionEnhancementBuilder)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    return unit
  }
}
