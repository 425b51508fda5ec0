/*
 * Builds a CompletableDeferred as a DeferredImpl, optionally tied to a parent Job.
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

object DeferredFactory {
    @JvmStatic
    fun <T> createDeferred(parent: Job? = null): CompletableDeferred<T> {
        return DeferredImpl(parent)
    }
}
