/*
 * Reaches the lifecycle library's CoroutineLiveData constructor by suppressing its visibility
 * checks, so callers get a LiveData fed by a coroutine block, with timeoutInMs defaulting to 5000.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.lifecycle.CoroutineLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Builds a LiveData whose values are emitted by [block] running in a coroutine.
 */
fun <T> liveData(
    context: CoroutineContext = EmptyCoroutineContext,
    timeoutInMs: Long = 5000L,
    block: suspend LiveDataScope<T>.() -> Unit
): LiveData<T> {
    return CoroutineLiveData(context, timeoutInMs, block)
}
