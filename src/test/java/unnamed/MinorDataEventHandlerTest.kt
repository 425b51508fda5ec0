/*
 * Tests `MinorDataEventHandler` as driven by `NetworkObserver` and by a direct fire by name. A
 * restored network fires event 1: the registered listener runs first, then each repository whose
 * `triggerFlags` contain that bit. Repositories of the extended type get `runWithBundle`, plain
 * ones get `run`. Repositories run off the test thread, so the test waits on a latch held by the
 * one expected last.
 */
package unnamed

import android.os.Bundle
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepository
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryEx
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryProvider
import com.calverex.smart.device.list.api.data.minor.IMinorEventListener
import com.calverex.smart.device.list.data.NetworkObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MinorDataEventHandlerTest {
    /**
     * Synchronized because repositories append from the handler's worker thread while the test
     * reads.
     */
    private val ran: MutableList<String> = Collections.synchronizedList(ArrayList())

    /**
     * Records "name" from `run` and "name:value" from `runWithBundle`, where the value is the
     * bundle's "k" or null. The optional latch signals completion.
     */
    private inner class Repo(private val name: String, private val flags: Int, private val done: CountDownLatch? = null) :
        IMinorDataRepositoryEx {
        override fun name() = name
        override fun triggerFlags() = flags
        override fun run() { ran += name; done?.countDown() }
        override fun runWithBundle(bundle: Bundle?) { ran += "$name:${bundle?.getString("k")}"; done?.countDown() }
    }

    @Test
    fun networkRestoreRunsListenersThenRepositoriesWhoseFlagsHoldTheEvent() {
        val restored = CountDownLatch(1)
        val named = CountDownLatch(1)
        val plain = object : IMinorDataRepository {
            override fun name() = "plain"
            // 1 or 16 is 17, which contains bit 1, so `plain` runs on the restore event.
            override fun triggerFlags() = 1 or 16
            override fun run() { ran += "plain" }
        }
        // `end` (256) and `named` (0) lack bit 1 and are skipped on restore. `last` (1) matches,
        // and its latch marks the end.
        val repos = listOf(plain, Repo("end", 256), Repo("named", 0, named), Repo("last", 1, restored))
        val handler = MinorDataEventHandler(object : IMinorDataRepositoryProvider {
            override fun getRepositories(): Iterable<IMinorDataRepository> = repos
        })
        handler.addListener(object : IMinorEventListener {
            override fun onEvent(event: Int) { ran += "listener$event" }
        })

        // The offline event fires nothing. Only the restore adds `listener1`, then `plain`, then
        // `last:null`, the null being the absent bundle.
        NetworkObserver(handler).onEvent(NetWorkStatusEventModel(false))
        NetworkObserver(handler).onEvent(NetWorkStatusEventModel(true))
        assertTrue(restored.await(10, TimeUnit.SECONDS))
        assertEquals(listOf("listener1", "plain", "last:null"), ran.toList())

        ran.clear()
        // A fire by name runs `named` despite its zero flags and hands it the given bundle, so "v"
        // appears.
        handler.fireEventWithBundle("named", Bundle().apply { putString("k", "v") })
        assertTrue(named.await(10, TimeUnit.SECONDS))
        assertEquals(listOf("named:v"), ran.toList())
    }
}
