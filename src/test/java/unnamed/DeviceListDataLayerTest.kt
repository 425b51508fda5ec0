/*
 * Tests the device list's data layer under Robolectric, with homes put straight into the home
 * SDK's data instance and the current home id saved in preferences. The first test pushes data
 * points and online status through the SDK for one device and one group. It checks that the
 * matching item in the data container's map changes and that each change posts one false on
 * device_list_refresh, while an unknown id posts nothing. The second test attaches a
 * DeviceListPresenter to an activity's lifecycle and waits for its search conditions from
 * FakeCloud. It then checks what removal, rename and refreshes with a chosen condition do. Work
 * moves between the main looper and the update dispatcher's looper, so idleAll drains both.
 */
package unnamed

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.device.list.api.data.minor.IMinorEventListener
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.sdk.ThingSdk
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback
import com.calverex.smart.home.adv.api.service.AbsSearchConditionUIService
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The device list's data layer: SDK status pushes (devices and groups), the search presenter and its throttled notice. */
@RunWith(RobolectricTestRunner::class)
class DeviceListDataLayerTest {
    /**
     * Answers every dialog request at once by selecting a new, empty conditions bean, and shows
     * nothing.
     */
    object ChooseConditions : AbsSearchConditionUIService() {
        override fun showSearchConditionDialog(activity: FragmentActivity, homeId: Long, searchConfig: Int,
                                               selectConditionsBean: DeviceSearchConditionsBean?, callback: SearchConditionCallback) =
            callback.onConditionsSelected(DeviceSearchConditionsBean())
    }

    /**
     * Drains main, then the dispatcher, then main again, so work the dispatcher posts back to main
     * also runs in the same call.
     */
    private fun idleAll() {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Schedulers.getLooper(UpdateDispatcher.LOOPER_NAME)).idle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun statusPushUpdatesTheItemAndRefreshesTheList() {
        val device = DeviceBean().apply { devId = "dl1"; name = "Lamp"; isOnline = true }
        val group = GroupBean().apply { id = 77L; name = "Lights" }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 7701L; deviceList = arrayListOf(device); groupList = arrayListOf(group) })
        PreferencesUtil.set("current_home_id", 7701L)
        val refreshes = ArrayList<Boolean>()
        // Each change the list handles should add exactly one false here.
        serviceOf<AbsHomeCommonLogicService>()!!.observeEvent("device_list_refresh", false) { it: Boolean -> refreshes += it }
        val map = serviceOf<AbsDeviceDataService>()!!.getDeviceDataApi().getDataContainer().getMap()
        // Device items are keyed by their device id with a dev- prefix; group items use group-
        // plus the numeric id.
        assertEquals("Lamp", map["dev-dl1"]!!.title)

        // The name is changed only on the bean, so the title changes only if the publish below
        // makes the list read the bean again.
        device.name = "Desk lamp"
        ThingHomeSdk.newDeviceInstance("dl1").publishDps("{\"1\":true}", null)
        idleAll()
        assertEquals("Desk lamp", map["dev-dl1"]!!.title)
        assertEquals(listOf(false), refreshes)

        val status = DeviceRepository2.repository.statusListener
        // An id with no item in the home changes nothing, so no refresh is posted.
        status.onStatusChanged("unknown", false)
        idleAll()
        assertEquals(1, refreshes.size)
        // Going offline updates isOnline on dl1's item and posts one more false.
        status.onStatusChanged("dl1", false)
        idleAll()
        assertFalse(map["dev-dl1"]!!.isOnline)
        assertEquals(listOf(false, false), refreshes)

        // A group's data-point push renames its item too (its listener hears the group's Long id).
        group.name = "Living lights"
        // The group's title is read again from the renamed group bean.
        ThingHomeSdk.newGroupInstance(77L).publishDps("{\"1\":true}", null)
        idleAll()
        assertEquals("Living lights", map["group-77"]!!.title)
        assertEquals(listOf(false, false, false), refreshes)
    }

    @Test
    fun renameReloadsConditionsQuietlyAndListChangesClearTheChoiceAtMostEveryTwoSeconds() {
        // The search-condition API replies with an empty map, and FakeCloud records every call in
        // cloud.calls.
        FakeCloud(mapOf("m.life.app.search.condition.list" to mapOf<String, Any>())).use { cloud ->
            ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 7702L })
            PreferencesUtil.set("current_home_id", 7702L)
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            val presenter = DeviceListPresenter()
            activity.get().lifecycle.addObserver(presenter)
            // The presenter starts loading when it joins the lifecycle, and the test waits here
            // until the conditions arrive.
            FakeCloud.await { presenter.conditions != null }
            val restored = CountDownLatch(1)
            val handler = serviceOf<AbsDeviceListService>()!!.getDeviceListConfig().minorDataRepositoryProvider.getEventHandler()
            (handler as MinorDataEventHandler).addListener(object : IMinorEventListener {
                override fun onEvent(event: Int) { if (event == 1) restored.countDown() }
            })
            ThingSdk.getEventBus().post(NetWorkStatusEventModel(true))
            // A network-up event posted on the SDK bus must make the minor data handler fire event
            // 1 within five seconds.
            assertTrue(restored.await(5, TimeUnit.SECONDS))

            serviceOf<AbsDeviceService>()!!.onDeviceRemoved("dl1")
            serviceOf<AbsDeviceService>()!!.onDeviceNameChanged("dl1", "Desk lamp")
            // notifyEnabled turns false straight after the removal and rename, then becomes true
            // again later.
            assertFalse(presenter.notifyEnabled)
            FakeCloud.await { presenter.notifyEnabled }
            // Exactly two condition requests are recorded, and both carry gid 7702.
            assertEquals(listOf(7702, 7702), cloud.calls.filter { it.getString("a") == "m.life.app.search.condition.list" }.map { it.getIntValue("gid") })

            val logic = serviceOf<AbsHomeCommonLogicService>()!!
            // the user's choice comes back from the search-condition dialog
            ServiceLocator.register(AbsSearchConditionUIService::class.java) { ChooseConditions }
            // The presenter is the callback, so the selected bean becomes its selection.
            serviceOf<AbsWholeHouseService>()!!.showSearchConditionDialog(activity.get(), 7702L, 0, null, presenter)
            ServiceLocator.register(AbsSearchConditionUIService::class.java) { null }
            logic.postEventData("device_list_refresh", false)
            idleAll()
            // A refresh with a selection set clears the selection and shows the throttled notice.
            assertNull(presenter.selection)
            assertEquals(activity.get().getString(ExtraStringIds.throttledToastText), ShadowToast.getTextOfLatestToast())
            presenter.selection = DeviceSearchConditionsBean()
            logic.postEventData("device_list_refresh", false)
            idleAll()
            // The second refresh comes right after the first and shows no new toast, so the count
            // stays at 1.
            assertEquals(1, ShadowToast.shownToastCount())
            // Takes the activity through to destroyed, ending the lifecycle the presenter
            // observes, before FakeCloud closes.
            activity.pause().stop().destroy()
        }
    }
}
