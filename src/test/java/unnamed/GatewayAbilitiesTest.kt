/*
 * Checks that a gateway the operator reports as SUPPORT_NONE is looked up with one operator call,
 * then answered from the cache. The test installs an operator that records each uuid batch and
 * answers at once, and clears the utility's caches. It then fetches for one gateway, waits on the
 * latch and drains the main looper so the result can arrive. Finally it checks the cached queries,
 * the delivered list and the single recorded batch.
 */
package unnamed

import android.os.Looper
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.GatewayAvailableCategoryBean
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Gateway abilities: fetched from the device operator once, then answered from the cache. */
@RunWith(RobolectricTestRunner::class)
class GatewayAbilitiesTest {

    @Test
    fun unsupportedGatewayIsFetchedOnceAndCached() {
        val asked = mutableListOf<List<String>>()
        // The latch lets the test wait for the operator even when the fetch calls it from another
        // thread; each operator call counts it down once.
        val answered = CountDownLatch(1)
        ThingOSDevice.setDeviceOperator { uuids, callback ->
            asked.add(uuids.toList())
            callback.onSuccess(mutableListOf(GatewayAvailableCategoryBean().apply {
                uuid = "u1"; availableCategoryEnum = "SUPPORT_NONE"
            }))
            answered.countDown()
        }
        // Clearing first keeps entries from earlier tests from answering u1 without asking the
        // operator.
        GatewayAbilityUtils.clearCaches()
        val results = mutableListOf<List<GatewayAvailableCategoryBean>>()
        val callback = object : IThingResultCallback<MutableList<GatewayAvailableCategoryBean>> {
            override fun onSuccess(result: MutableList<GatewayAvailableCategoryBean>?) { results.add(result!!) }
            override fun onError(errorCode: String?, errorMessage: String?) {}
        }
        val gateways = listOf(DeviceGatewayBean().apply { uuId = "u1" })

        GatewayAbilityUtils.fetchGatewayAbilities(gateways, callback)
        assertTrue(answered.await(10, TimeUnit.SECONDS))
        // Idling the main looper lets any result posted there reach the callback before the
        // assertions read it.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(GatewayAbilityUtils.isNoneSupported("u1"))
        assertEquals(" | No sub-devices supported", GatewayAbilityUtils.getAbilitySuffix("u1"))
        assertEquals(listOf("u1"), results.single().map { it.uuid })
        // A single recorded batch shows that isNoneSupported and getAbilitySuffix were answered
        // from the cache, not by a second operator call.
        assertEquals(listOf(listOf("u1")), asked)
        // The operator is shared, so it is reset to one that fails with NO_CLOUD and later tests
        // don't get this test's answer.
        ThingOSDevice.setDeviceOperator { _, cb -> cb.onError("NO_CLOUD", "") }
    }
}
