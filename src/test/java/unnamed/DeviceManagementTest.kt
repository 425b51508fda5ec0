/*
 * Robolectric tests that drive device-management helpers and check only their observable results:
 * a removal callback that feeds a view model, a tab holder that keeps search conditions and list
 * adapters, and the group type picked from a device's link kind. The removal test idles the main
 * looper after each callback so values posted to the main thread are set before the asserts read
 * them. The group test seeds the shared home data cache first, because GroupBuilder resolves the
 * type from the device id.
 */
package unnamed

import com.calverex.smart.commonbiz.bean.DeviceRemovedBean
import com.calverex.smart.home.adv.api.bean.DeviceItemUIBean
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Device management state: bulk removal outcome and the search tabs. */
@RunWith(RobolectricTestRunner::class)
class DeviceManagementTest {

    @Test
    fun removalOutcomeSplitsFailedFromRemaining() {
        val vm = DevManagerViewModel()
        val a = DeviceItemUIBean(id = "a", name = "A")
        val b = DeviceItemUIBean(id = "b", name = "B")
        val callback = DeviceRemovedCallback(arrayListOf(a, b), vm)
        // Only "a" is reported as failed, so its name "A" becomes the fail text and "b" is all
        // that remains.
        callback.onRemoveFailed(listOf(DeviceRemovedBean("a")))
        // Without idling, the LiveData-style values posted to the main looper would still be
        // unset.
        ShadowLooper.idleMainLooper()
        assertEquals("A", vm.removeFailNames.value)
        assertEquals(listOf(b), vm.remainingDevices.value)
        // The same id is then reported as an unbind failure, and the expected unbind text is "B".
        callback.onUnbindFailed(listOf(DeviceRemovedBean("a")))
        ShadowLooper.idleMainLooper()
        assertEquals("B", vm.unboundFailNames.value)
    }

    @Test
    fun searchTabsKeepConditionsPerTab() {
        val tabs = DeviceSearchTabs()
        val condition = DeviceSearchConditionsBean()
        // Tab 2 keeps the exact object it was given, but tab 1 reads back null even after a set.
        tabs.setCondition(2, condition)
        tabs.setCondition(1, DeviceSearchConditionsBean())
        assertSame(condition, tabs.getCondition(2))
        assertNull(tabs.getCondition(1))
        // The adapter for a tab is cached, so two calls return one instance.
        assertSame(tabs.getTabAdapter(3), tabs.getTabAdapter(3))
        try {
            // Index 4 is outside the tab lists, so valid tab indices here stop at 3.
            tabs.getTabAdapter(4)
            throw AssertionError("tab 4 has no list")
        } catch (expected: IndexOutOfBoundsException) {
        }
    }

    @Test
    fun groupTypeFollowsTheDeviceLink() {
        val zigbee = DeviceBean().apply { devId = "gz1"; setZigBeeSubDev(true) }
        val mesh = DeviceBean().apply { devId = "gm1"; isSigMesh = true }
        val data = ThingHomeSdk.getDataInstance()
        // The first cached home is reused, or a new one with id 9102 is made, and both devices are
        // appended to its list.
        val home = data.firstHomeBean ?: HomeBean().apply { homeId = 9102L }
        home.deviceList = home.deviceList + listOf(zigbee, mesh)
        data.putHome(home)
        // A ZigBee sub-device maps to 2, a SIG mesh device to 3, and an id not in the home to 0.
        assertEquals(2, GroupBuilder("gz1", "p").deviceTypeOf())
        assertEquals(3, GroupBuilder("gm1", "p").deviceTypeOf())
        assertEquals(0, GroupBuilder("nope", "p").deviceTypeOf())
    }
}
