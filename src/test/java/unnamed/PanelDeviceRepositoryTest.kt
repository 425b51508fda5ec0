/*
 * Tests panel device loading against a FakeCloud that answers the panel list API with canned maps.
 * The first test fetches through PanelDeviceRepository and then through
 * PanelDeviceRoomRepository.loadRoom. The second test calls clearStates between a room's request
 * and its reply. Both repositories reply asynchronously, so each step polls with FakeCloud.await
 * before asserting.
 */
package unnamed

import com.calverex.smart.home.adv.api.bean.PanelDeviceItemUIBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PanelDeviceRepositoryTest {
    /**
     * Builds one raw list entry shaped as the cloud returns it; sortOrder may be null to cover
     * entries without an order.
     */
    private fun panel(id: String, room: String, sortOrder: Int?) = mapOf(
        "panelDeviceId" to id, "realDeviceId" to "d$id", "dpId" to 1, "name" to id, "roomId" to room,
        "sortOrder" to sortOrder,
    )

    @Test
    fun panelDevicesComeFromTheCloudSortedBySortOrderAndFilteredByRoom() {
        val list = listOf(panel("p2", "7", 2), panel("p0", "7", null), panel("p1", "7", 1), panel("x", "70", 0))
        FakeCloud(mapOf("m.life.app.panel.device.list" to list)).use { cloud ->
            var fetched: List<PanelDeviceItemUIBean>? = null
            CoroutineScope(Dispatchers.Unconfined).launch { fetched = PanelDeviceRepository().fetchPanelDevices(5L, 7L) }
            FakeCloud.await { fetched != null }
            // A null sortOrder sorts ahead of 0 (p0 before x), and the direct fetch still returns
            // the entry from room "70".
            assertEquals(listOf("p0", "x", "p1", "p2"), fetched!!.map { it.panelDeviceId })
            // The room id goes into postData as the string "7", though it is passed as the Long 7.
            assertEquals("7", cloud.calls[0].getJSONObject("postData").getString("roomId"))

            var loaded: PanelEntry? = null
            // The lambda passed here is empty because the test reads results only through
            // loadRoom's callback and getRoomState.
            val rooms = PanelDeviceRoomRepository("test") { }
            rooms.loadRoom(5L, 7L, false) { _, entry -> loaded = entry }
            FakeCloud.await { loaded != null }
            assertEquals(PanelState.LOADED, rooms.getRoomState(7L).state)
            // The room repository keeps only entries whose roomId equals "7", so the "x" entry
            // from room "70" is gone while the sort order stays.
            assertEquals(listOf("p0", "p1", "p2"), loaded!!.devices.map { it.panelDeviceId })
        }
    }

    @Test
    fun aReplyThatArrivesAfterClearStatesLeavesTheRoomToBeFetchedAgain() {
        FakeCloud(mapOf("m.life.app.panel.device.list" to listOf(panel("p0", "7", 0)))).use {
            var answered = false
            val rooms = PanelDeviceRoomRepository("test") { }
            rooms.loadRoom(5L, 7L, false) { _, _ -> answered = true }
            rooms.clearStates()
            FakeCloud.await { answered }
            // The reply still reaches the callback, but because the states were cleared first the
            // room stays NOT_LOADED and would be fetched again.
            assertEquals(PanelState.NOT_LOADED, rooms.getRoomState(7L).state)
        }
    }
}
