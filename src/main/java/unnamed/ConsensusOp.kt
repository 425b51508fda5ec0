/*
 * Runs an operation whose outcome threads agree on once: the first successful compare-and-set on
 * _consensus fixes the result, and every later caller sees that value. transform calls
 * prepare only while the result is undecided, offers what prepare returns to decide, then passes
 * the agreed value to complete and returns it.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

@InternalCoroutinesApi
abstract class ConsensusOp<T> : SortableItem() {
    companion object {
        /**
         * Works by the field name, so the string must match the _consensus property.
         */
        private val consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(
            ConsensusOp::class.java,
            Any::class.java, "_consensus"
        )
    }

    /**
     * Holds UndecidedMarker until a decide succeeds, then the agreed result.
     */
    @Suppress("LeakingThis")
    @Volatile
    private var _consensus: Any? = UndecidedMarker

    // this op is its own atomic target
    override val target: ConsensusOp<*>
        get() = this

    // decides once (if not yet decided), then completes with the agreed result
    @Suppress("UNCHECKED_CAST")
    final override fun transform(affected: Any?): Any? {
        var decision: Any? = _consensus
        if (decision === UndecidedMarker) {
            // Several threads may run prepare at once. Only one result wins in decide, and the
            // others are discarded.
            decision = decide(prepare(affected as T))
        }
        complete(affected as T, decision)
        return decision
    }

    abstract fun prepare(affected: T): Any ?

    abstract fun complete(affected: T, failure: Any ?)

    /**
     * Attempts to decide on the operation result. Returns decided result that can differ from the
     * specified [decision]. For example, concurrent attempt to [decide] on a different result has failed.
     */
    fun decide(decision: Any ?): Any ?
    {
        // decide
        if (_consensus === UndecidedMarker) {
            // If another thread decided first, this CAS fails and that thread's value is returned
            // below.
            if (consensusUpdater.compareAndSet(this, UndecidedMarker, decision)) {
                return decision
            }
        }
        // either decided this value or by somebody else
        return _consensus
    }

    /** decided consensus result if already decided */
    val consensus: Any? get() = _consensus

    /** tells whether this operation decision is already decided */
    val isDecided: Boolean get() = _consensus !== UndecidedMarker

    open fun getOpSequence(): Long {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

}
