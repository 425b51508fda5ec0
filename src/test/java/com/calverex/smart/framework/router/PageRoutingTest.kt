/*
 * Checks routing from app URLs and from the home screen. Router2.open with an app URL resolves the
 * route through PageRouter to AlarmOptionActivity, merges the query parameters with the given
 * extras and sets NEW_TASK, while an unknown route starts nothing. A second test taps add-device
 * through the device list controller and expects the device search page.
 */
package com.calverex.smart.framework.router

import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.LauncherActivity
import com.calverex.smart.activator.search.result.ui.SearchDeviceListActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.timer.ui.activity.AlarmOptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.Router2

@RunWith(RobolectricTestRunner::class)
class PageRoutingTest {

    @Test
    fun appUrlOpensTheRegisteredPageWithQueryAndGivenExtras() {
        val app: Application = RuntimeEnvironment.getApplication()
        val extras = Bundle().apply { putString("mode", "given"); putInt("n", 2) }

        // The query and the Bundle both set mode, and the Bundle's value wins; day comes only from
        // the query and n only from the Bundle.
        Router2.open(app, "thingSmart://${AlarmOptionActivity.ROUTE}?mode=query&day=mon", extras)

        val started = shadowOf(app).nextStartedActivity
        assertEquals(AlarmOptionActivity::class.java, PageRouter.getInstance().findPageClass(AlarmOptionActivity.ROUTE))
        assertEquals(AlarmOptionActivity::class.java.name, started.component?.className)
        assertEquals("given", started.getStringExtra("mode"))
        assertEquals("mon", started.getStringExtra("day"))
        assertEquals(2, started.getIntExtra("n", 0))
        // The activity is started from the Application rather than from an activity, which Android
        // allows only with NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        // A route with no scheme that is not registered starts nothing.
        Router2.open(app, "no_such_route?x=1")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theHomesAddDeviceTapOpensThePairingPage() {
        val home = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The started Intent is then read from the launcher activity's shadow, so the controller
        // starts the page from that activity.
        serviceOf<AbsDeviceListService>()!!.getDeviceListController()!!.onAddDeviceClick()
        assertEquals(SearchDeviceListActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }
}
