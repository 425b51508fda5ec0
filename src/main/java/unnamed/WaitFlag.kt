/*
 * A one-shot pending flag shared between threads: set it waiting, and the first consumePending
 * afterwards returns true and clears it.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

class WaitFlag {
    private val pending = AtomicBoolean(false)

    /** Sets the flag to [waiting] and returns it. */
    fun setWaiting(waiting: Boolean): Boolean {
        pending.set(waiting)
        return waiting
    }

    fun consumePending(): Boolean = pending.getAndSet(false)

    fun reset() {
        pending.set(false)
    }
}
