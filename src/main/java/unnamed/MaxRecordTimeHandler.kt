/*
 * Runs the follow-up when recording hits its time limit: it suspends until the given deferred
 * completes, then optionally restarts recording and shows a time-limit notification. Exceptions
 * from any step are logged under the executor's tag, not rethrown.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.common.config.bean.RecordConfig
import kotlinx.coroutines.Deferred

/**
 * Handler for maximum recording time functionality
 */
class MaxRecordTimeHandler(
    private val deferred: Deferred<Unit>,
    private val restart: Boolean,
    private val executor: BaseRecordExecutor,
    private val config: RecordConfig
) {

    suspend fun handle() {
        Tracer.trace()
        Tracer.traceAt(0)
        Tracer.trace()
        try {
            Tracer.traceAt(0)
            Tracer.trace()
            // Wait for onDestroy to complete
            deferred.await()
            Tracer.trace()
            Tracer.traceAt(0)
            Tracer.trace()
            // Restarting only after await returns keeps it from starting before the deferred work
            // has finished.
            if (restart) {
                Tracer.trace()
                L.i(executor.logTag, "onDestroy completed, executing restart")
                Tracer.traceAt(0)
                Tracer.trace()
                RecordRestarter.restart()
                Tracer.trace()
            }
            Tracer.traceAt(0)
            Tracer.trace()
            // Checked independently of restart, so the notification can appear whether or not
            // recording restarts.
            if (config.showTimeLimitNotification) {
                Tracer.trace()
                RecordStatusNotificationUtils.showTimeLimitNotification()
                Tracer.traceAt(0)
            }
            Tracer.trace()
        } catch (e: Exception) {
            Tracer.trace()
            L.e(executor.logTag, "Failed to handle max record time: ${e.message}", e)
            Tracer.trace()
            Tracer.trace()
        }
        Tracer.trace()

    }

}
