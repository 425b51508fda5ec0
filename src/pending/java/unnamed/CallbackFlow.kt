/*
 * A flow class that runs a producer block and, once the block returns, insists its channel is
 * closed for sending. This forces callers to end the block with awaitClose.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope

private class CallbackFlow<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: cb1 = cb1.SUSPEND,
) : d72<T>(block, context, capacity, onBufferOverflow) {
    override suspend fun i(scope: ProducerScope<T>) {
        super.i(scope)
        // If the block returned while the channel is still open, this throws with guidance instead
        // of letting the flow finish.
        if (!scope.isClosedForSend) {
            throw IllegalStateException("'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" + "Otherwise, a callback/listener may leak in case of external cancellation.\n" + "See callbackFlow API documentation for the details.")
        }
    }

    /**
     * Rebuilds the flow with the same block and new context, capacity or overflow settings.
     */
    override fun j(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: cb1,
    ): c72<T> =
        CallbackFlow(block, context, capacity, onBufferOverflow)
}
