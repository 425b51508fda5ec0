package com.calverex.smart.device.list.management.panel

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
import org.robolectric.shadows.ShadowToast
import unnamed.FakeCloud
import unnamed.PanelDeviceAdapter

@RunWith(RobolectricTestRunner::class)
class PanelDeviceManagementActivityTest {
    private fun panel(id: String, order: Int) =
        mapOf("panelDeviceId" to id, "realDeviceId" to "d$id", "dpId" to 1, "name" to id, "roomId" to "7", "sortOrder" to order)

    @Test
    fun theRoomsPanelDevicesOpenWithTheGivenOnePickedAndMoveToTopSavesTheOrderAndCloses() {
        val list = (1..11).map { panel("p$it", it) }
        val replies = mapOf("m.life.app.panel.device.list" to list, "m.life.app.panel.device.update" to true)
        FakeCloud(replies).use { cloud ->
            val app = RuntimeEnvironment.getApplication()
            serviceOf<AbsSplitDeviceService>()!!.openPanelDeviceManagement(app, 5L, 7L, "p3")
            val intent = shadowOf(app).nextStartedActivity
            val activity = Robolectric.buildActivity(PanelDeviceManagementActivity::class.java, intent).setup().get()
            val adapter = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as PanelDeviceAdapter
            FakeCloud.await { adapter.getItems().size == 11 }
            assertEquals(listOf("p3"), adapter.getItems().filter { it.isSelect }.map { it.panelDeviceId })

            // nine may be picked, a tenth is refused with a toast
            adapter.getItems().filter { it.panelDeviceId in listOf("p1", "p2", "p4", "p5", "p6", "p7", "p8", "p9") }
                .forEach { activity.onItemClick(it) }
            assertFalse(activity.onItemClick(adapter.getItems()[9]))
            assertEquals(activity.getString(R.string.toast_max_select_it), ShadowToast.getTextOfLatestToast().toString())
            activity.onItemClick(adapter.getItems()[0])

            // the picked ones go first, the order is saved, and the page closes
            activity.findViewById<TextView>(R.id.tv_move_top).performClick()
            FakeCloud.await { activity.isFinishing }
            val update = cloud.calls.single { it.getString("a") == "m.life.app.panel.device.update" }
            val items = JSON.parseArray(update.getJSONObject("postData").getString("updateItems"))
            assertEquals(
                listOf("p2", "p3", "p4", "p5", "p6", "p7", "p8", "p9", "p1", "p10", "p11"),
                items.map { (it as Map<*, *>)["panelDeviceId"] },
            )
            assertEquals(0, (items[0] as Map<*, *>)["sortOrder"])
        }
    }
}
