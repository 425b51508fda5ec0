/*
 * Checks that cancelling by tag reaches a call still waiting in the dispatcher's queue and leaves
 * a running call alone. A dispatcher limited to one request, on an executor that throws its work
 * away, pins call "r" as running and call "t" as queued. The test then cancels by tag "t" and
 * polls until that call reports cancelled.
 */
package unnamed

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException
import java.util.concurrent.AbstractExecutorService
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CallCancellerTest {

    /** Takes calls without running them, so the first stays running and the next stays queued. */
    private object Parking : AbstractExecutorService() {
        /**
         * Dropping the runnable means no network work starts, so neither call finishes or gives up
         * its slot.
         */
        override fun execute(command: Runnable) {}
        override fun shutdown() {}
        override fun shutdownNow(): MutableList<Runnable> = mutableListOf()
        override fun isShutdown() = false
        override fun isTerminated() = false
        override fun awaitTermination(timeout: Long, unit: TimeUnit) = false
    }

    @Test
    fun cancelsTheQueuedCallWithTheTag() {
        // With maxRequests at 1, the first enqueue takes the only running slot and the second must
        // wait in the ready queue.
        val client = OkHttpClient.Builder().dispatcher(Dispatcher(Parking).apply { maxRequests = 1 }).build()
        val ignore = object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            override fun onResponse(call: Call, response: Response) {}
        }
        val running = client.newCall(Request.Builder().url("http://localhost/a").tag("r").build()).also { it.enqueue(ignore) }
        val queued = client.newCall(Request.Builder().url("http://localhost/b").tag("t").build()).also { it.enqueue(ignore) }

        CallCanceller.cancelCall(client, "t")
        val deadline = System.currentTimeMillis() + 5000
        // Cancelling may complete on another thread, so the check polls every 10 ms for at most 5
        // seconds.
        while (!queued.isCanceled() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(queued.isCanceled())
        assertFalse(running.isCanceled())
    }
}
