/*
 * Drives the panel device management page against a FakeCloud that answers the list, update and
 * delete API names with canned replies. Each test opens the page through the split-device service
 * route with one panel preselected and waits for the adapter to fill. It then exercises selection,
 * move-to-top and delete, and inspects the JSON requests the cloud recorded. The selection cap,
 * the saved order with sortOrder starting at 0, and how the page behaves when a save fails are all
 * checked from these calls.
 */
package com.calverex.smart.device.list.management.panel

import android.app.AlertDialog
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.management.R
import com.calverex.smart.home.adv.api.service.AbsSplitDeviceService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.FakeCloud
import unnamed.PanelDeviceAdapter

@RunWith(RobolectricTestRunner::class)
class PanelDeviceManagementActivityTest {
    /**
     * Builds one panel row as the list API returns it: realDeviceId is the id with a d prefix,
     * every panel sits in room 7, and sortOrder comes from the caller.
     */
    private fun panel(id: String, order: Int) =
        mapOf("panelDeviceId" to id, "realDeviceId" to "d$id", "dpId" to 1, "name" to id, "roomId" to "7", "sortOrder" to order)

    /** Opens the page the way the room page does: through the split-device service's route. */
    private fun open(panelDeviceId: String): Pair<PanelDeviceManagementActivity, PanelDeviceAdapter> {
        val app = RuntimeEnvironment.getApplication()
        // The service starts an Intent on the application; the next line takes that Intent from
        // the shadow and builds the activity from it, so the page sees the extras the route set.
        serviceOf<AbsSplitDeviceService>()!!.openPanelDeviceManagement(app, 5L, 7L, panelDeviceId)
        val activity = Robolectric.buildActivity(PanelDeviceManagementActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The adapter is cast so tests can read getItems and each item's isSelect flag.
        return activity to activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as PanelDeviceAdapter
    }

    @Test
    fun theRoomsPanelDevicesOpenWithTheGivenOnePickedAndMoveToTopSavesTheOrderAndCloses() {
        // Eleven panels, p1 to p11 with sortOrder 1 to 11, which is more than the selection cap,
        // so the cap can be hit.
        val list = (1..11).map { panel("p$it", it) }
        val replies = mapOf("m.life.app.panel.device.list" to list, "m.life.app.panel.device.update" to true)
        FakeCloud(replies).use { cloud ->
            val (activity, adapter) = open("p3")
            // Loading is asynchronous; await polls until all eleven rows have arrived.
            FakeCloud.await { adapter.getItems().size == 11 }
            // Opening with p3 marks that panel, and no other, as selected.
            assertEquals(listOf("p3"), adapter.getItems().filter { it.isSelect }.map { it.panelDeviceId })

            // nine may be picked, a tenth is refused with a toast
            adapter.getItems().filter { it.panelDeviceId in listOf("p1", "p2", "p4", "p5", "p6", "p7", "p8", "p9") }
                .forEach { activity.onItemClick(it) }
            // With p3 plus the eight clicked, nine are picked; index 9 is p10, and its click
            // returns false and shows a toast instead of selecting a tenth.
            assertFalse(activity.onItemClick(adapter.getItems()[9]))
            assertEquals(activity.getString(R.string.toast_max_select_it), ShadowToast.getTextOfLatestToast().toString())
            // Clicking index 0 (p1) unselects it, leaving p2 to p9 picked, which is why p1 lands
            // after them in the saved order.
            activity.onItemClick(adapter.getItems()[0])

            // the picked ones go first, the order is saved, and the page closes
            activity.findViewById<TextView>(R.id.tv_move_top).performClick()
            // The page finishes only after the update call succeeds, so waiting on isFinishing
            // also waits for the request.
            FakeCloud.await { activity.isFinishing }
            val update = cloud.calls.single { it.getString("a") == "m.life.app.panel.device.update" }
            // updateItems is a JSON string inside postData, so it is parsed a second time to get
            // the list.
            val items = JSON.parseArray(update.getJSONObject("postData").getString("updateItems"))
            assertEquals(
                listOf("p2", "p3", "p4", "p5", "p6", "p7", "p8", "p9", "p1", "p10", "p11"),
                items.map { (it as Map<*, *>)["panelDeviceId"] },
            )
            // Sort orders are renumbered from 0 in the new sequence rather than kept from the
            // 1-based originals.
            assertEquals(0, (items[0] as Map<*, *>)["sortOrder"])
        }
    }

    @Test
    fun deleteAsksThenRemovesThePickedDeviceAndReloadsAndAFailedSaveKeepsThePageWithoutItsLoading() {
        // The cloud has a delete reply but no update reply, so the later move-to-top save fails.
        val replies = mapOf("m.life.app.panel.device.list" to listOf(panel("p1", 1), panel("p2", 2)), "m.life.app.panel.device.delete" to true)
        FakeCloud(replies).use { cloud ->
            val (activity, adapter) = open("p2")
            FakeCloud.await { adapter.getItems().size == 2 }
            activity.findViewById<TextView>(R.id.tv_remove_devices).performClick()
            // Idling the main looper lets the confirmation dialog show before its button is read.
            shadowOf(Looper.getMainLooper()).idle()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // A successful delete leads to a second list call; the wait also requires the loading
            // dialog to be gone.
            FakeCloud.await { cloud.calls.count { it.getString("a") == "m.life.app.panel.device.list" } == 2 && !ShadowDialog.getLatestDialog().isShowing }
            val delete = cloud.calls.single { it.getString("a") == "m.life.app.panel.device.delete" }
            // Only p2, the panel the page opened with, is sent, as a JSON array string.
            assertEquals("[\"p2\"]", delete.getJSONObject("postData").getString("panelDeviceIds"))

            // the cloud refuses the new order: the page stays open and its loading dialog goes
            activity.findViewById<TextView>(R.id.tv_move_top).performClick()
            // Waiting for the dialog to close shows that the failure path dismisses the loading
            // dialog.
            FakeCloud.await { cloud.calls.any { it.getString("a") == "m.life.app.panel.device.update" } && !ShadowDialog.getLatestDialog().isShowing }
            // Unlike a successful save, a failed one keeps the page open.
            assertFalse(activity.isFinishing)
        }
    }
}
