package unnamed

import com.amap.api.col._3l.kf
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class PartH2SJobsTest {

    @Test
    fun stampedCacheAgesKeysFromTheirLastChange() {
        val cache = StampedCache.getInstance()
        cache.refreshPrimary(listOf(kf(1, 10), kf(2, 20)))
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500))
        assertEquals("first snapshot: negative age", -2, cache.getAge(1).toInt())
        assertEquals("unknown key", 0, cache.getAge(9).toInt())

        cache.refreshPrimary(listOf(kf(1, 10), kf(2, 21)))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        assertEquals("unchanged value keeps its time", -5, cache.getAge(1).toInt())
        assertEquals("changed value restarts, fresh", 3, cache.getAge(2).toInt())
        assertEquals("channels are separate", 0, cache.getSecondaryAge(2).toInt())

        cache.refreshPrimary(listOf(kf(2, 21)))
        assertEquals("a key missing from the list is dropped", 0, cache.getAge(1).toInt())
    }
}
