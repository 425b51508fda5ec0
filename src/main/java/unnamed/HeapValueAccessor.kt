/*
 * Wraps one HeapValueHolder together with the HeapGraph it came from and offers typed reads of it.
 * Each getter checks the holder's concrete subtype and returns its value, or null when the subtype
 * does not match. Reference reads also treat a null reference as absent, and the object and string
 * reads resolve the id through the graph. The only state is the two constructor values, which
 * never change, so calls can come in any order.
 */
package unnamed

import shark.HeapGraph
import shark.HeapObject
import shark.ValueHolder as HeapValueHolder
import shark.ValueHolder.BooleanHolder
import shark.ValueHolder.IntHolder
import shark.ValueHolder.LongHolder
import shark.ValueHolder.ReferenceHolder

/**
 * Provides convenience methods to access a value held by a [HeapValueHolder].
 */
class HeapValueAccessor(
    private val graph: HeapGraph,
    private val holder: HeapValueHolder
) {
    /**
     * Returns the value if the holder is a [HeapValueHolder.BooleanHolder], or null otherwise.
     */
    fun getBooleanValue(): Boolean? {
        // Smart casting works because holder is a private val. A holder of any other subtype, such
        // as LongHolder, gives null, not a converted value.
        return if (holder is BooleanHolder) holder.value else null
    }

    /**
     * Returns the value if the holder is a [HeapValueHolder.IntHolder], or null otherwise.
     */
    fun getIntValue(): Int? {
        return if (holder is IntHolder) holder.value else null
    }

    /**
     * Returns the value if the holder is a [HeapValueHolder.LongHolder], or null otherwise.
     */
    fun getLongValue(): Long? {
        return if (holder is LongHolder) holder.value else null
    }

    /**
     * Returns the referenced object id if the holder is a [HeapValueHolder.ReferenceHolder]
     * that does not point to `null`, or null otherwise.
     *
     * @see isReferenceValid
     */
    fun getReferenceId(): Long? {
        // A ReferenceHolder that points to null gives null here, just as a non-reference holder
        // does. Only isReferenceValid tells the two cases apart.
        return if (holder is ReferenceHolder && !holder.isNull) holder.value else null
    }

    /**
     * Looks up the referenced object in the graph if the holder is a
     * [HeapValueHolder.ReferenceHolder] that does not point to `null`, or returns null otherwise.
     *
     * @see isReferenceValid
     */
    fun getReferenceObject(): HeapObject? {
        // The graph is asked only after both checks pass, so a null reference never reaches q.
        return if (holder is ReferenceHolder && !holder.isNull) graph.findObjectById(holder.value) else null
    }

    /**
     * Returns the original underlying holder for this value.
     */
    fun getHolder(): HeapValueHolder {
        return holder
    }

    /**
     * Convenience method for this.holder is ReferenceHolder && !(holder.isNull)
     */
    fun isReferenceValid(): Boolean {
        return this.holder is ReferenceHolder && !this.holder.isNull
    }

    /**
     * Convenience method returning the String value of this object if it is an instance of
     * java.lang.String (returns null otherwise).
     */
    val instanceString: String?
        get() {
            return if (this.holder is ReferenceHolder && !this.holder.isNull) {
                // The safe-call chain turns a null at any step into a null result instead of
                // throwing.
                graph.findObjectByIdOrNull(this.holder.value)
                    ?.asInstance
                    ?.readAsJavaString()
            } else null
        }
}
