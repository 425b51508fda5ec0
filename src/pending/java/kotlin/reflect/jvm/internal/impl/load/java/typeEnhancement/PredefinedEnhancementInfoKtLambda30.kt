/*
 * Adapts `$signature` into a callable that takes a FunctionEnhancementBuilder typed as Any?. Each
 * invoke forwards the string and the cast builder to lambda30. Tracer calls run on both sides of
 * that call, and the Unit result is returned once they finish.
 */
package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder

import unnamed.Tracer

// class kotlin/reflect/jvm/internal/impl/load/java/typeEnhancement/PredefinedEnhancementInfoKtLambda30

internal class PredefinedEnhancementInfoKtLambda30 internal constructor(
  private val `$signature`: String
) : Function1<Any?, Any?> {

  /**
   * One instance can be invoked many times. `$signature` is a val, so every call passes lambda30
   * the same string.
   */
  override open operator fun invoke(p0: Any?): Any? {
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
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
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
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
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.tick()
    Tracer.mark(0)
    // The cast throws for a null or mistyped argument. The Tracer calls above have already
    // happened by then, and the ones below are skipped, as they are when lambda30 throws.
    val unit: Unit = lambda30(`$signature`, p0 as FunctionEnhancementBuilder)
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
    Tracer.tick()
    // Always yields Unit, because the local is declared as Unit.
    return unit
  }
}
