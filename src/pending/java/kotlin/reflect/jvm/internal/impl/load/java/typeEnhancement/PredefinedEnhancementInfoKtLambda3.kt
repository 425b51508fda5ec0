/*
 * Wraps the `$signature` string so it can be passed where a Function1 is expected. Each invoke
 * casts its argument to FunctionEnhancementBuilder, calls lambda3 with the string and that
 * builder, and hands back the Unit it gets. A fixed run of Tracer.mark(0) and Tracer.tick() calls
 * comes before that single call, and a second run comes after it.
 */
package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancementBuilder.ClassEnhancementBuilder.FunctionEnhancementBuilder

import unnamed.Tracer

// class kotlin/reflect/jvm/internal/impl/load/java/typeEnhancement/PredefinedEnhancementInfoKtLambda3

internal class PredefinedEnhancementInfoKtLambda3 internal constructor(
  private val `$signature`: String
) : Function1<Any?, Any?> {

  /**
   * The Any? parameter and return type come from implementing Function1<Any?, Any?>. The value
   * returned is always Unit, because lambda3's result is stored in a Unit-typed local.
   */
  override open operator fun invoke(p0: Any?): Any? {
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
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
    Tracer.tick()
    Tracer.mark(0)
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
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.mark(0)
    Tracer.tick()
    // All the Tracer calls above run even when the argument is null or of the wrong type, because
    // the cast here is what throws. If the cast or lambda3 throws, none of the Tracer calls below
    // run.
    val unit: Unit = lambda3(`$signature`, p0 as FunctionEnhancementBuilder)
    Tracer.tick()
    Tracer.tick()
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
    Tracer.mark(0)
    Tracer.tick()
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    Tracer.mark(0)
    Tracer.tick()
    // Returning the stored local keeps the result tied to the call above, and lambda3 finishes
    // before the trailing Tracer calls.
    return unit
  }
}
