/*
 * Checks that a group's data report updates the group's row in the device list and fires the list
 * refresh event the expected number of times. It also checks this after the group gains a member.
 * The test seeds one current home with two devices and a one-member group, and subscribes to the
 * refresh event. It publishes data points through group instances and drains the main looper and
 * the update dispatcher's looper before each check.
 */
package unnamed

import android.os.Looper
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Group control: the device list follows each group through a ThingGroupPresenter. */
@RunWith(RobolectricTestRunner::class)
class GroupControlTest {

    /**
     * Main, then dispatcher, then main again, so work the dispatcher posts back to the main thread
     * also runs before the checks.
     */
    private fun idleAll() {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Schedulers.getLooper(UpdateDispatcher.LOOPER_NAME)).idle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun groupReportReachesItsListItemOnceAlsoAfterTheGroupIsRebuiltForNewDevices() {
        val first = DeviceBean().apply { devId = "gc1"; isOnline = true }
        val second = DeviceBean().apply { devId = "gc2"; isOnline = true }
        val group = GroupBean().apply { id = 8801L; name = "Lights"; devIds = listOf("gc1") }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 8801L; deviceList = arrayListOf(first, second); groupList = arrayListOf(group)
        })
        // Makes the seeded home the current one, so the data container builds its map from it.
        PreferencesUtil.set("current_home_id", 8801L)
        val refreshes = ArrayList<Boolean>()
        serviceOf<AbsHomeCommonLogicService>()!!.observeEvent("device_list_refresh", false) { it: Boolean -> refreshes += it }
        val container = serviceOf<AbsDeviceDataService>()!!.getDeviceDataApi().getDataContainer()
        // A group's row is keyed by group- followed by the group id.
        assertEquals("Lights", container.getMap()["group-8801"]!!.title)

        // Only the bean changes here; the row shows the new title only after a report makes the
        // list read the group again.
        group.name = "Hall"
        ThingHomeSdk.newGroupInstance(8801L).publishDps("{\"1\":true}", null)
        idleAll()
        assertEquals("Hall", container.getMap()["group-8801"]!!.title)
        assertEquals(2, refreshes.size) // the member device's report and the group's

        group.devIds = listOf("gc1", "gc2")
        group.name = "Hall 2"
        container.getMap() // the list reads again after the group's device count changed: the group keeps one listener
        // Drops the first round's events, so the next count covers only the second report.
        refreshes.clear()
        ThingHomeSdk.newGroupInstance(8801L).publishDps("{\"1\":false}", null)
        idleAll()
        assertEquals("Hall 2", container.getMap()["group-8801"]!!.title)
        assertEquals(3, refreshes.size) // two devices, and the group once
    }
}
