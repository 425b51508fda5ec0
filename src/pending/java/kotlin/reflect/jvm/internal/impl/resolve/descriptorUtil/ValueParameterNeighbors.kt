/*
 * Supplies a depth-first search with the links between value parameters: the neighbors of each
 * parameter are whatever uncastedOverridden returns for it. A DFS.Neighbors walk that starts at
 * one parameter therefore reaches the parameters it is connected to through overriding, and then
 * their neighbors in turn. The object is a singleton with no fields, so one instance can serve
 * every search.
 */
package kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS
import unnamed.Tracer

internal object ValueParameterNeighbors : DFS.Neighbors<ValueParameterDescriptor> {
  /**
   * Runs once, when the object is first accessed and before any getNeighbors call. It makes a
   * fixed sequence of Tracer calls and sets no state.
   */
  init {
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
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
    Tracer.markValue(0)
    Tracer.mark()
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
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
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
  }

  /**
   * Passes the current parameter straight to uncastedOverridden and returns the result unchanged.
   * If that result is empty, the parameter becomes a leaf of the walk.
   */
  override fun getNeighbors(current: ValueParameterDescriptor): Iterable<ValueParameterDescriptor> = uncastedOverridden(current)
}
