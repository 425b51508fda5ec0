/*
 * A flow run upstream of a channel: the upstream is collected in the given context and its values
 * pass through a buffer of the given capacity and overflow policy (kotlinx's own flowOn/buffer).
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer as bufferedBy
import kotlinx.coroutines.flow.flowOn as runningIn

class ChannelFlowOperator<T>(
    private val flow: Flow<T>,
    val context: CoroutineContext = EmptyCoroutineContext,
    val capacity: Int = Channel.BUFFERED,
    val onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        flow.bufferedBy(capacity, onBufferOverflow).runningIn(context).collect(collector)
    }
}
