/*
 * Flow operators that set the buffering and the execution context of an upstream flow. buffer
 * checks the capacity and overflow policy, and it rewrites CONFLATED as zero capacity with
 * DROP_OLDEST. conflate is just buffer with CONFLATED. buffer and flowOn both fuse into a flow
 * that is already a FusibleFlow and otherwise wrap it in ChannelFlowOperator, so chained calls
 * merge into one stage instead of stacking.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.FusibleFlow

/**
 * Buffers flow emissions via channel of a specified capacity.
 *
 * A negative [capacity] is only accepted for [BUFFERED][Channel.BUFFERED] and [CONFLATED][Channel.CONFLATED].
 * [CONFLATED][Channel.CONFLATED] only works with the default [onBufferOverflow] and is turned into
 * a zero capacity that drops the oldest element.
 *
 * @param capacity type/capacity of the buffer between coroutines.
 * @param onBufferOverflow configures an action on buffer overflow (optional, defaults to
 *   [SUSPEND][BufferOverflow.SUSPEND]).
 * @throws [IllegalArgumentException] if [capacity] or [onBufferOverflow] is not allowed.
 */
@OptIn(InternalCoroutinesApi::class)
public fun <T> Flow<T>.buffer(
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): Flow<T> {
    // Only the library's negative constants pass, so BUFFERED or CONFLATED is accepted while a
    // capacity of -5 throws.
    require(capacity >= 0 || capacity == Channel.BUFFERED || capacity == Channel.CONFLATED) {
        "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $capacity"
    }
    // Conflation already fixes the overflow policy, so pairing CONFLATED with DROP_LATEST is
    // rejected.
    require(capacity != Channel.CONFLATED || onBufferOverflow == BufferOverflow.SUSPEND) {
        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
    }
    // desugar CONFLATED capacity to (0, DROP_OLDEST)
    var capacity = capacity
    var onBufferOverflow = onBufferOverflow
    // Example: conflate() arrives here as CONFLATED and leaves as capacity 0 with DROP_OLDEST, so
    // a slow collector sees only the newest value.
    if (capacity == Channel.CONFLATED) {
        capacity = 0
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    }
    // Fusing lets an existing channel-based flow take the new settings instead of adding another
    // channel stage.
    return if (this is FusibleFlow) fuse(capacity = capacity, onBufferOverflow = onBufferOverflow)
    else ChannelFlowOperator(this, capacity = capacity, onBufferOverflow = onBufferOverflow)
}

/**
 * Conflates flow emissions via conflated channel.
 *
 * Note that [conflate] is a shortcut for [buffer] with [capacity][Channel.CONFLATED].
 */
public fun <T> Flow<T>.conflate(): Flow<T> = buffer(Channel.CONFLATED)

/**
 * Changes the context where this flow is executed to the given [context].
 * An empty [context] leaves the flow unchanged.
 *
 * @throws [IllegalArgumentException] if provided [context] contains [Job] instance.
 */
@OptIn(InternalCoroutinesApi::class)
public fun <T> Flow<T>.flowOn(context: CoroutineContext): Flow<T> {
    checkFlowContext(context)
    // An empty context changes nothing, so the same flow instance is returned and no wrapper is
    // created.
    return if (context != EmptyCoroutineContext) {
        when (this) {
            is FusibleFlow -> fuse(context = context)
            else -> ChannelFlowOperator(this, context = context)
        }
    } else {
        this
    }
}

/**
 * A context given to [flowOn] must not contain a [Job].
 */
private fun checkFlowContext(context: CoroutineContext) {
    // For example, a dispatcher alone passes, but flowOn(Dispatchers.IO + Job()) throws
    // IllegalArgumentException.
    require(context[Job] == null) { "Flow context cannot contain job in it. Had $context" }
}
