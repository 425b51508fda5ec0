/*
 * A deferred value completed by hand, optionally a child of parent (kotlinx's CompletableDeferred).
 */
package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

@Suppress("FunctionName")
fun <T> DeferredImpl(parent: Job?): CompletableDeferred<T> = CompletableDeferred(parent)
