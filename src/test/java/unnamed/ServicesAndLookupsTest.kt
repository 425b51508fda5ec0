/*
 * Exercises several lookups and small services: role labels, view-type mappings, video bitrate and
 * resolution tables, a stat-reporting callback wrapper, remote config switches, the user provider,
 * log forwarding, a Wi-Fi password cache and a serializer for subscriber signals. Services come
 * from ServiceLocator by class name and are cast so their recorded events or stored values can be
 * read back. The Wi-Fi cache and the stat event list are shared across tests, so counts are taken
 * relative to what is already there.
 */
package unnamed

import android.util.Log
import com.calverex.smart.family.bean.CustomRole
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.statapi.StatService
import com.calverex.smart.statapi.StatServiceStandIn
import com.calverex.smart.thingtangramapi.TangramApiService
import com.calverex.smart.thingtangramapi.TangramApiServiceStandIn
import io.reactivex.subscribers.TestSubscriber
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ServicesAndLookupsTest {

    @Test
    fun labelsAndViewTypesMapTheirCodes() {
        val context = RuntimeEnvironment.getApplication()
        // A known role code maps to its string resource. An unknown code with an unnamed
        // CustomRole falls back to role_type_default. A negative code with a named role returns
        // that name, and with no role it returns an empty string.
        assertEquals(context.getString(StringRes5.role_type_2), RoleLabels.getRoleLabel(context, 2, null))
        assertEquals(context.getString(StringRes5.role_type_default), RoleLabels.getRoleLabel(context, 5, CustomRole()))
        assertEquals("Nanny", RoleLabels.getRoleLabel(context, -1, CustomRole().apply { roleName = "Nanny" }))
        assertEquals("", RoleLabels.getRoleLabel(context, -1, null))
        assertEquals(PageType.BINDACCOUNT_FOR_VAS, ViewTypeMapper.toPageType(7))
        assertEquals(AccountType.BIND_ACCOUNT, ViewTypeMapper.toAccountType(7))
        assertNull(ViewTypeMapper.toAccountType(4))
        // 640 x 480 is 307200 pixels, and the expected bitrate for that size is 1572000.
        assertEquals(1572000, VideoUtils.getBitrate(640, 480))
        assertEquals(1920, VideoUtils.getResolutionLevel(ResolutionLevel.Level_1080_1920_3500.level).width)
        // An unknown level of -1 falls back to a resolution whose height is 720.
        assertEquals(720, VideoUtils.getResolutionLevel(-1).height)
    }

    @Test
    fun deviceSuccessIsReportedBeforeTheCallerHearsIt() {
        val stat = ServiceLocator.getService(StatService::class.java.name) as StatServiceStandIn
        // Events are counted from this point because the stat service is shared and may already
        // hold events from other tests.
        val before = stat.events.size
        val heard = mutableListOf<String>()
        val device = DeviceBean().apply { devId = "d1" }
        val callback = StatCallbackFactory.wrapCallback(9L, device, object : IResultCallback {
            override fun onError(code: String?, error: String?) { heard += "error $code" }
            // The caller records how many stat events exist when it hears success. A value of 1
            // shows that the wrapper reported before passing success on.
            override fun onSuccess() { heard += "success ${stat.events.size - before}" }
        })
        callback.onError("E1", "m")
        callback.onSuccess()
        assertEquals(listOf("error E1", "success 1"), heard)
        // The reported params carry the device id, a simulation flag of "0" for a plain
        // DeviceBean, and home id 9 as a string.
        assertEquals(mapOf("devid" to "d1", "is_simulation_device" to "0", "homeId" to "9"), stat.events.last().params)
    }

    @Test
    fun remoteSwitchesFallBackToDefaultsAndUserLookupsAnswer() {
        // With no remote config set, usability mini-app support is off and its URL is null.
        assertFalse(UsabilityMiniAppConfig.isUsabilityMiniAppSupported())
        assertNull(UsabilityMiniAppConfig.getUsabilityMiniAppUrl())
        val config = ServiceLocator.getService(TangramApiService::class.java.name) as TangramApiServiceStandIn
        // Storing true under biz/on lets getSwitch return it instead of the false default passed
        // in.
        config.put("biz", "on", true)
        assertTrue(TangramConfigCenter().getSwitch("biz", "on", false))
        assertTrue(UserProvider.getUser()!!.isLogin)
        assertFalse(UiModeHelper.isLanguageDebugEnabled())

        // The shadow log is cleared first so that an earlier entry with tag T cannot satisfy the
        // check.
        ShadowLog.clear()
        SdkLogForwarder().e("T", "m")
        assertTrue(ShadowLog.getLogsForTag("T").any { it.type == Log.ERROR && it.msg == "m" })
    }

    @Test
    fun wifiPasswordsAreIndexedBySsid() {
        WifiPasswordCache.savePassword("Home", "p1")
        // An empty ssid is expected not to be stored, so only Home/p1 is loaded back.
        WifiPasswordCache.savePassword("", "x")
        assertEquals(listOf("Home/p1"), WifiPasswordCache.loadCachedPasswords().map { "${it.ssid}/${it.password}" })
        WifiPasswordCache.removePassword("Home")
        assertEquals(0, WifiPasswordCache.loadCachedPasswords().size)
    }

    @Test
    fun completionDuringOnNextIsDeliveredAfterIt() {
        val wip = AtomicInteger()
        val state = TerminationState()
        val seen = mutableListOf<String>()
        val subscriber = object : TestSubscriber<String>() {
            override fun onNext(t: String) {
                seen += t
                SubscriberSerializer.onComplete(this, wip, state)
                seen += "after $t"
            }
            override fun onComplete() { seen += "complete" }
        }
        // The shared wip counter and TerminationState let an onComplete, called re-entrantly from
        // inside onNext, wait until onNext returns. That is why "after a" is seen before
        // "complete".
        SubscriberSerializer.onNext(subscriber, "a", wip, state)
        assertEquals(listOf("a", "after a", "complete"), seen)
    }
}
