/*
 * DeviceDashboardActivity is opened through Router2's wholehouse_dp_dashboard route with homeId 7
 * and cardId 3, and its cloud calls are answered by FakeCloud, which takes a map from API name to
 * response and records each call. The first test checks the home fragment's texts after the
 * composite load and the gid and cardId it sent. The second checks the toast when no answer
 * exists. The third drives DpChooserViewModel to save a data point and rename its card, then
 * counts the HomeRefreshEvent posted when the activity closes.
 */
package com.calverex.smart.datadashboard

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.datadashboard.fragment.DeviceDashboardHomeFragment
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceChooseDpBean
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean
import com.calverex.smart.home.adv.api.event.HomeRefreshEvent
import com.calverex.smart.sdk.ThingSdk
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.DpBean
import unnamed.DpChooserAction
import unnamed.DpChooserViewModel
import unnamed.FakeCloud
import unnamed.HomeUiState
import unnamed.Router2

@RunWith(RobolectricTestRunner::class)
class DeviceDashboardActivityTest {
    /**
     * Subscriber for ThingSdk's event bus: each HomeRefreshEvent passed to onEvent adds one, so
     * count shows how many refreshes closing the dashboard produced.
     */
    class RefreshCounter {
        var count = 0
        fun onEvent(event: HomeRefreshEvent) {
            count++
        }
    }

    /**
     * Opening through the route gives the activity the intent Router2 builds; that intent is taken
     * from the application shadow, and setup() runs the activity up to resumed.
     */
    private fun openDashboard() = RuntimeEnvironment.getApplication().let { app ->
        Router2.open(Router2.buildRoute(app, "wholehouse_dp_dashboard", Bundle().apply { putLong("homeId", 7L); putLong("cardId", 3L) }))
        Robolectric.buildActivity(DeviceDashboardActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    @Test
    fun theDashboardRouteShowsTheCardsBoard() {
        // The expected texts show the formatting: battery 80 reads "80%", and money "12" with
        // fraction "50" reads "12.50".
        val board = mapOf("currentValues" to mapOf("battery" to 80, "title2" to "3 reports", "money" to "12", "fraction" to "50"))
        FakeCloud(mapOf("m.life.app.home.dashboard.composite" to listOf(board))).use { cloud ->
            val activity = openDashboard().get()
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_device_dashboard_fragment) as NavHostFragment
            val page = host.childFragmentManager.fragments.single() as DeviceDashboardHomeFragment
            val view = page.requireView()
            // The load finishes asynchronously, so the test waits for the battery text before
            // reading any view.
            FakeCloud.await { view.findViewById<TextView>(R.id.battery_title).text.isNotEmpty() }

            assertEquals("80%", view.findViewById<TextView>(R.id.battery_title).text.toString())
            assertEquals("3 reports", view.findViewById<TextView>(R.id.today_cleaning_reports).text.toString())
            assertEquals("12.50", view.findViewById<TextView>(R.id.thing_plat_form_amount_text).text.toString())
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.device_dashboard_visualization).visibility)
            val call = cloud.calls.single { it.getString("a") == "m.life.app.home.dashboard.composite" }
            // gid carries homeId 7 from the route, and postData.cardId carries cardId 3.
            assertEquals(7L, call.getLongValue("gid"))
            assertEquals(3L, call.getJSONObject("postData").getLongValue("cardId"))
        }
    }

    @Test
    fun aFailedLoadToastsTheCloudsMessage() {
        // With no answers in FakeCloud the composite load fails, and the expected toast is the
        // failure message that comes back.
        FakeCloud(emptyMap()).use {
            openDashboard()
            FakeCloud.await { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("no m.life.app.home.dashboard.composite", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun choosingADataPointSavesTheCardAndRefreshesTheHomeWhenTheDashboardCloses() {
        val saved = mapOf("id" to 11, "deviceId" to "d1", "dpId" to 2, "dpName" to "Temp", "roomName" to "Kitchen")
        FakeCloud(mapOf("m.life.app.home.dashboard.dp.save" to listOf(saved), "m.life.app.home.dashboard.dp.rename" to true)).use { cloud ->
            val controller = openDashboard()
            // Taken from the activity's ViewModelStore, so this is the activity-scoped chooser.
            val chooser = ViewModelProvider(controller.get())[DpChooserViewModel::class.java]
            val temp = DeviceChooseDpBean().apply { dpId = 2; dpName = "Temp"; isChoosed = true }
            // Asks to save card 3 with device d1's Temp data point marked as chosen.
            chooser.dispatch(DpChooserAction.UpdateDpBean(3L, DpBean("d1", listOf(temp))))
            FakeCloud.await { chooser.uiState.value is HomeUiState.Loaded }
            val card = (chooser.uiState.value as HomeUiState.Loaded).cards.single() as DeviceDpDataCardBean
            // The display name joins the saved roomName and dpName: "Kitchen" + "Temp".
            assertEquals("KitchenTemp", card.displayName)
            val sent = cloud.calls.single { it.getString("a") == "m.life.app.home.dashboard.dp.save" }
            assertEquals("d1", sent.getJSONObject("postData").getJSONArray("dataPoints").getJSONObject(0).getString("deviceId"))

            // A name equal to the default (room + data point) keeps no custom name.
            chooser.dispatch(DpChooserAction.RenameCard(11L, " KitchenTemp "))
            FakeCloud.await { card.customName == "" }
            assertEquals(" KitchenTemp ", card.displayName)

            // Registered only after the chooser steps, so the count covers closing the activity
            // alone.
            val refreshes = RefreshCounter()
            ThingSdk.getEventBus().register(refreshes)
            try {
                controller.pause().stop().destroy()
                // Idling lets an event posted during destroy reach the counter.
                ShadowLooper.idleMainLooper()
                assertEquals(1, refreshes.count)
            } finally {
                // Unregistered in finally, so a failed assertion doesn't leave the counter on the
                // shared bus.
                ThingSdk.getEventBus().unregister(refreshes)
            }
        }
    }
}
