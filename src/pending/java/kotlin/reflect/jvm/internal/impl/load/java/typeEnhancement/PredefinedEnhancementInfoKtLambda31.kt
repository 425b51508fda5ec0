/*
 * Holds `$signature` and exposes it through Function1. invoke runs a sequence of Tracer calls,
 * then casts its argument to FunctionEnhancementBuilder and returns whatever lambda31 gives back
 * for the string and builder.
 */
package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement

import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder

import unnamed.Tracer

// class kotlin/reflect/jvm/internal/impl/load/java/typeEnhancement/PredefinedEnhancementInfoKtLambda31

internal class PredefinedEnhancementInfoKtLambda31 internal constructor(
  private val `$signature`: String
) : Function1<Any?, Any?> {

  override open operator fun invoke(p0: Any?): Any? {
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
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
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
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    // Nothing runs after lambda31, so its result, or any exception it throws, reaches the caller
    // directly. A failing cast on a null or wrong argument also ends the call here, after all the
    // Tracer calls.
    return lambda31(`$signature`, p0 as FunctionEnhancementBuilder)
  }
}
