/*
 * Checks that the home page's first load is timed and logged once, and that a later load logs
 * nothing. The test sets the debuggable flag so the recorder writes to the log, and seeds an admin
 * home with one device. It launches the launcher against a fake cloud with no answers and polls
 * the main looper in 50 ms steps until a shown-after line appears. It then refreshes the device
 * list, runs two more seconds and expects the log unchanged. The finally block restores the flags.
 */
package unnamed

import android.content.pm.ApplicationInfo
import android.os.Looper
import com.calverex.smart.LauncherActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** The recorder slots: the home page's first load is timed by the primary recorder, once. */
@RunWith(RobolectricTestRunner::class)
class HomeLoadRecorderTest {

    @Test
    fun theHomePagesFirstLoadIsTimedUntilItsCardsAreBuilt() {
        val app = RuntimeEnvironment.getApplication()
        val flags = app.applicationInfo.flags
        // the recorder writes to the log, as in a debuggable build
        app.applicationInfo.flags = flags or ApplicationInfo.FLAG_DEBUGGABLE
        try {
            ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
                homeId = 6651L; isAdmin = true; deviceList = arrayListOf(DeviceBean().apply { devId = "rl1"; name = "Lamp" })
            })
            PreferencesUtil.set("current_home_id", 6651L)
            // Timing lines are the HomeAdv entries that start with Home load.
            fun timings() = ShadowLog.getLogsForTag("HomeAdv").map { it.msg }.filter { it.startsWith("Home load") }
            FakeCloud(emptyMap()).use {
                Robolectric.buildActivity(LauncherActivity::class.java).setup()
                // Each poll advances the main looper 50 ms, so posted and delayed work runs before
                // the log is read again.
                FakeCloud.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); timings().any { it.contains("shown after") } }
                val first = timings()
                // The first line names the load's source, optionally marked as from cache, at 0
                // ms, such as Home load: abc (cache) at 0 ms.
                assertTrue(first.toString(), first.first().matches(Regex("Home load: \\w+( \\(cache\\))? at 0 ms")))
                assertEquals(1, first.count { it.contains("shown after") })

                // the slot is empty once the first load is shown: a later load is not timed
                serviceOf<AbsDeviceListService>()!!.refreshDeviceList()
                // Advancing two seconds runs any work the refresh posted in that time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
                assertEquals(first, timings())
            }
        } finally {
            // Restores the original flags even when an assertion fails.
            app.applicationInfo.flags = flags
        }
    }
}
