/*
 * Job completion handler that resumes a waiting continuation with the job's final state. A
 * FailureState resumes it with that state's exception. Any other state is unwrapped and cast to T.
 */
package unnamed

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private class ContinuationResumer<T>(
    private val continuation: CancellableContinuation<T>
) :
    JobNode() {

    /**
     * Completion and cancellation take the same path, so the continuation is resumed exactly as on
     * cancellation.
     */
    override fun invoke(cause: Throwable?) {
        onCancelled(cause)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCancelled(cause: Throwable?) {
        // The cause argument is not used, because the outcome is read from the job's current
        // state.
        when (val state = job.currentState()) {
            is FailureState -> continuation.resumeWithException(state.cause)
            else -> continuation.resume(ResultUtil.unwrapState(state) as T)
        }
    }

}
