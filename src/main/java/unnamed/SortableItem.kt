/*
 * Orders items by the opSequence of the ConsensusOp each one targets, and builds a debug string
 * from the class name and a hex address. Subclasses supply the target and a transform for an
 * affected value, and isLessThan compares two items only when both have a target.
 */
package unnamed

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
abstract class SortableItem {
    abstract val target: ConsensusOp<*>?
    abstract fun transform(affected: Any?): Any?

    fun isLessThan(op: SortableItem): Boolean {
        // Reading the abstract property once into a local lets the null check smart-cast it, and
        // it makes the check and the comparison see the same value even if a subclass computes
        // target on each read.
        val target = this.target
        if (target == null) {
            return false
        }
        val target2 = op.target
        if (target2 == null) {
            return false
        }
        return target.getOpSequence() < target2.getOpSequence()
    }

    override fun toString(): String {
        // Gives text of the form "SimpleName@hexAddress", which tells apart instances of the same
        // subclass in logs.
        val s = DebugNames.classSimpleName(this) + "@" + DebugNames.toHexAddress(this)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        Tracer.a()
        Tracer.b(0)
        Tracer.a()
        Tracer.a()
        Tracer.b(0)
        Tracer.b(0)
        return s
    }
}
