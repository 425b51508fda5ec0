/*
 * Runs three independent checks on local copies of coroutine pieces and on a heap-value accessor.
 * buffer(Channel.CONFLATED) must give a ChannelFlowOperator with capacity 0 and DROP_OLDEST, while
 * buffer(5) passes all three values through in order. InvokeOnCancelHandler must run its block
 * only once, even when it is invoked and then called through onCancel. cancelChildren on a
 * createJob parent must cancel a Job built with that parent. HeapValueAccessor returns a value
 * only when the holder is of the kind requested.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Copies of coroutine runtime pieces. */
class CoroutineCopiesTest {

    @Test
    fun conflatedBufferBecomesZeroDropOldest() = runBlocking {
        // The cast fails unless buffer returns a ChannelFlowOperator for this flow.
        val flow = flowOf(1, 2, 3).buffer(Channel.CONFLATED) as ChannelFlowOperator<Int>
        assertEquals(0 to BufferOverflow.DROP_OLDEST, flow.capacity to flow.onBufferOverflow)
        assertEquals(listOf(1, 2, 3), flowOf(1, 2, 3).buffer(5).toList())
    }

    @Test
    fun cancelHandlerRunsOnceAndChildrenCancel() {
        var runs = 0
        val handler = InvokeOnCancelHandler { runs++ }
        handler(null)
        handler.onCancel(null)
        // The second call does not run the block again, so runs stays at 1.
        assertEquals(1, runs)
        val parent = createJob()
        val child = Job(parent)
        parent.cancelChildren()
        assertTrue(child.isCancelled)
    }

    @Test
    fun heapValueReadsByKind() {
        // A proxy HeapGraph that answers null to every method call.
        val graph = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(shark.HeapGraph::class.java)) { _, _, _ -> null } as shark.HeapGraph
        val accessor = HeapValueAccessor(graph, shark.ValueHolder.IntHolder(5))
        assertEquals(5, accessor.getIntValue())
        // An Int holder gives null for a long read instead of converting the value.
        assertEquals(null, accessor.getLongValue())
        // A reference holder with id 0 is reported as not valid.
        assertEquals(false, HeapValueAccessor(graph, shark.ValueHolder.ReferenceHolder(0)).isReferenceValid())
    }
}
