/*
 * Checks the params StatHelper sends to the shared stat service for a page view and for a device
 * function, reading them back from the last recorded event.
 */
package unnamed

import com.calverex.smart.statapi.StatService
import com.calverex.smart.statapi.StatServiceStandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatHelperTest {

    @Test
    fun pagesAndDeviceFunctionsAreReported() {
        val stat = ServiceLocator.getService(StatService::class.java.name) as StatServiceStandIn
        StatHelper.trackPage("home")
        assertEquals(mapOf("page_name" to "home"), stat.events.last().params)
        StatHelper.trackDeviceFunction("f1", DeviceContext("d1", 5L, null), null)
        // The group id stays a Long, and the function id is added next to the device's ids.
        assertEquals(mapOf("deviceId" to "d1", "groupId" to 5L, "functionId" to "f1"), stat.events.last().params)
        val before = stat.events.size
        // Without a DeviceContext nothing is reported, so the event count is unchanged.
        StatHelper.trackDeviceFunction("f1", null, null)
        assertEquals(before, stat.events.size)
    }
}
