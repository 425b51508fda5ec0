/*
 * Reads the application's registered lifecycle callbacks and expects exactly one
 * TangramConfigScheduler among them, then sets up an activity and expects that scheduler to report
 * foreground.
 */
package com.calverex.smart.tangramdefaultstartup

import android.app.Activity
import android.app.Application
import com.calverex.smart.android.tangram.scheduler.TangramConfigScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartUpConfigTest {

    @Test
    fun startRegistersTheTangramSchedulerThatFollowsTheForeground() {
        // mActivityLifecycleCallbacks is a private Application field, read by reflection because
        // the platform offers no getter for registered callbacks.
        val field = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks").apply { isAccessible = true }
        val schedulers = (field.get(RuntimeEnvironment.getApplication()) as List<*>).filterIsInstance<TangramConfigScheduler>()
        assertEquals(1, schedulers.size)
        Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(schedulers[0].isForeground)
    }
}
