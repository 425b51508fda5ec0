/*
 * Each test builds its object directly and checks one result, so no test depends on another beyond
 * the shared Robolectric application and main looper.
 */
package unnamed

import android.bluetooth.BluetoothManager
import android.net.wifi.WifiManager
import androidx.recyclerview.widget.LinearSmoothScroller
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A scroller, the map layer type, the Matter guide, a looper scheduler and a pool, each run once on one input. */
@RunWith(RobolectricTestRunner::class)
class ScrollerAndSchedulerJobsTest {

    @Test
    fun scrolledViewStopsItsOffsetBelowTheBoxStart() {
        val scroller = OffsetSmoothScroller(RuntimeEnvironment.getApplication(), 20)
        // -80 is the box start 0 plus the offset 20 minus the view start 100, so the view stops 20
        // below the box start even though SNAP_TO_END is passed.
        assertEquals(-80, scroller.calculateDtToFit(100, 140, 0, 500, LinearSmoothScroller.SNAP_TO_END))
    }

    @Test
    fun mapLayerTypeGivesItsCodeWithTheFallbackForAnEmptyType() {
        // An empty type still yields a code, 1002, while the unknown type "x" yields -1000.
        assertEquals(1002, MapLayerStyle(1, intArrayOf(), "", "water", "s").layerCode)
        assertEquals(1004, MapLayerStyle(1, intArrayOf(), "roads", "water", "s").layerCode)
        assertEquals(-1000, MapLayerStyle(1, intArrayOf(), "x", "water", "s").layerCode)
    }

    @Test
    fun matterGuideListsBluetoothAloneWhileItIsOff() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(false)
        app.getSystemService(WifiManager::class.java).setWifiEnabled(true)
        val model = MatterGuideViewModel()
        model.initPermissions(app)
        // Only the entry with id 102 is listed while Bluetooth is off and Wi-Fi is on;
        // replayCache.last() reads the list most recently emitted.
        assertEquals(listOf(102), model.getDeviceStatesFlow().replayCache.last().map { it.id })
    }

    @Test
    fun looperSchedulerRunsItsTasksInOrderOnItsOwnThread() {
        val scheduler = LooperScheduler("res-jobs")
        val ran = mutableListOf<String>()
        val done = CountDownLatch(1)
        // The delayed task is posted before the immediate one, yet it runs after it.
        scheduler.postDelayed({ ran += "late"; done.countDown() }, 20)
        scheduler.post { ran += Thread.currentThread().name }
        // Advances Robolectric's clock by 20 ms so that the delayed task becomes due.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // The immediate task recorded its thread name, which shows that the work runs on a thread
        // named after the scheduler.
        assertEquals(listOf("res-jobs", "late"), ran)
    }

    @Test
    fun poolCoreGrowsUnderLoadAndReturnsWhenIdle() {
        val pool = Schedulers.newNamedThreadPool(4, "g") as PriorityComputationPool
        val release = CountDownLatch(1)
        // Five tasks blocked at once on a pool built with 4 raise corePoolSize to 5.
        repeat(5) { pool.execute { release.await() } }
        assertEquals(5, pool.corePoolSize)
        release.countDown()
        pool.shutdown()
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS))
        // Once all tasks end and the pool terminates, the core size is back to 4.
        assertEquals(4, pool.corePoolSize)
    }
}
