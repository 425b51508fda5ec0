/*
 * Supplies a depth-first search with the overridden members of a callable. A walk that starts from
 * one function or property reaches the members it overrides, and then theirs in turn. Each
 * instance fixes the useOriginal flag at construction. It passes that flag unchanged to
 * overriddenForSearch on every getNeighbors call, so one instance gives the same kind of edges for
 * a whole walk.
 */
package kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS
import unnamed.Tracer

/**
 * useOriginal cannot be changed after construction. A search that needs the other flag value needs
 * a separate instance.
 */
internal class CallableMemberNeighbors(private val useOriginal: Boolean) : DFS.Neighbors<CallableMemberDescriptor> {
  override fun getNeighbors(current: CallableMemberDescriptor): Iterable<CallableMemberDescriptor> {
    // The neighbors are computed before the Tracer calls and held in a local val. Those calls
    // therefore cannot replace the collection that is returned.
    val neighbors = overriddenForSearch(useOriginal, current)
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
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.markValue(0)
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
    Tracer.mark()
    Tracer.markValue(0)
    Tracer.mark()
    Tracer.mark()
    Tracer.markValue(0)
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
    // Returns exactly what overriddenForSearch produced. An empty result ends the walk along this
    // branch.
    return neighbors
  }
}
