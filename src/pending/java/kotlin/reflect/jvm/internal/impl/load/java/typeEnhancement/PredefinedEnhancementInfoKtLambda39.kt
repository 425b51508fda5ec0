/*
 * Binds `$signature` into a Function1 object. invoke runs one group of Tracer calls, then calls
 * lambda39 with the string and the argument cast to FunctionEnhancementBuilder, then runs a second
 * group before returning the Unit that lambda39 produced.
 */
package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder

import unnamed.Tracer

// class kotlin/reflect/jvm/internal/impl/load/java/typeEnhancement/PredefinedEnhancementInfoKtLambda39

internal class PredefinedEnhancementInfoKtLambda39 internal constructor(
  private val `$signature`: String
) : Function1<Any?, Any?> {

  override open operator fun invoke(p0: Any?): Any? {
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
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
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    // The cast and lambda39 form the dividing point of invoke. The first group of Tracer calls
    // runs whatever the argument is, while the second group runs only if the cast succeeds and
    // lambda39 returns.
    val unit: Unit = lambda39(`$signature`, p0 as FunctionEnhancementBuilder)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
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
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    // The returned object is Unit, exposed as Any? to satisfy Function1.
    return unit
  }
}
