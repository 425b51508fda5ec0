/*
 * Tests whether a value parameter declares a default value. It is a function object of type
 * (ValueParameterDescriptor) -> Boolean, so it can be handed to any code that expects such a
 * predicate, such as a check applied to each parameter a search visits. invoke asks the descriptor
 * through declaresDefaultValue, makes a run of Tracer calls, and returns the answer it read first.
 * Only the parameter passed in is queried.
 */
package kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import unnamed.Tracer

internal object DeclaresOrInheritsDefaultValue2 : (ValueParameterDescriptor) -> Boolean {
  /**
   * Runs once, on first access to the object and before the first invoke. It makes a short fixed
   * sequence of Tracer calls and sets no state.
   */
  init {
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
  }

  /**
   * Returns true exactly when declaresDefaultValue reports true for this one parameter. Because
   * the object keeps no state, the answer does not depend on earlier calls.
   */
  override fun invoke(it: ValueParameterDescriptor): Boolean {
    // The answer is captured in a local val before the Tracer calls, so those calls cannot change
    // what is returned.
    val declares = it.declaresDefaultValue()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    // Returns the Boolean read at the start, unchanged.
    return declares
  }
}
