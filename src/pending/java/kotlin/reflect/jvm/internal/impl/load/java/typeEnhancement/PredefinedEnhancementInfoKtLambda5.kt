/*
 * Captures `$signature` in a Function1 object. invoke first calls lambda5 with that string and its
 * argument cast to FunctionEnhancementBuilder, keeps the Unit result, runs a long fixed sequence
 * of Tracer calls, and finally returns the kept Unit.
 */
package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder

import unnamed.Tracer

// class kotlin/reflect/jvm/internal/impl/load/java/typeEnhancement/PredefinedEnhancementInfoKtLambda5

internal class PredefinedEnhancementInfoKtLambda5 internal constructor(
  private val `$signature`: String
) : Function1<Any?, Any?> {

  override open operator fun invoke(p0: Any?): Any? {
    // This call must succeed before any Tracer call runs. A null argument, an argument of another
    // type, or an exception in lambda5 ends invoke here with none of the sequence below executed.
    val unit: Unit = lambda5(`$signature`, p0 as FunctionEnhancementBuilder)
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
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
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
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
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
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    // The result is Unit even though the declared return type is Any?.
    return unit
  }
}
