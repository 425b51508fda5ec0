/*
 * Makes at most one fully-drawn report, guarded by lock. When reportRunnable runs, it calls
 * reportFullyDrawn only if nothing is pending and no report has been made yet. It then calls
 * fullyDrawnReported, which marks the state and drains the callbacks.
 */
package unnamed

import androidx.annotation.GuardedBy
import androidx.annotation.RestrictTo
import java.util.concurrent.Executor

/**
 * Reports that the app is fully drawn once no reports are pending,
 * then runs and clears the pending callbacks.
 */
class FullyDrawnReporter internal constructor(
    private val executor: Executor,
    // Invoked when the activity is reported to be fully drawn.
    private val reportFullyDrawn: () -> Unit
) {
    private val lock = Any()

    @GuardedBy("lock")
    private var reportPosted = false

    @GuardedBy("lock")
    private var pendingReports = 0

    @GuardedBy("lock")
    private val onReportCallbacks = mutableListOf<() -> Unit>()

    private val reportRunnable = Runnable {
        synchronized(lock) {
            reportPosted = false
            // With pendingReports at 1 this does nothing, and once reported is true every later
            // run is skipped.
            if (pendingReports == 0 && !reported) {
                reportFullyDrawn.invoke()
                // The lock is already held here, but synchronized is reentrant, so the nested lock
                // cannot deadlock.
                fullyDrawnReported()
            }
        }
    }

    @RestrictTo
    fun fullyDrawnReported() {
        synchronized(lock) {
            reported = true
            // Callbacks run under the lock in the order they were added, and clearing the list
            // means each runs only once.
            onReportCallbacks.forEach { it.invoke() }
            onReportCallbacks.clear()
        }
    }

    /**
     * Returns whether the report has been called or not.
     */
    val isFullyDrawnReported: Boolean
        get() = synchronized(lock) { reported }

    @GuardedBy("lock")
    private var reported = false
}
