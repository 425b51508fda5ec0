/*
 * Cancels the coroutines running under a context's job and leaves the job itself usable, so the
 * scope can start again.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancelChildren

fun CoroutineContext.cancelJobs() {
    cancelChildren()
}
