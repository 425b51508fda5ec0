/*
 * Loads the device list through AbsDeviceListService and DeviceDataBusiness, with a home put into
 * the SDK data instance and marked current in preferences, then drains the main and
 * update-dispatcher loopers. A cloud load fills the room manager, posts one false on
 * device_list_refresh, runs the added pop view once and makes the minor data handler fire event
 * 256. A cache load while the plugin's server instance reports true runs no pop view, but a later
 * cloud load does. A request for a home this class never puts fails to the caller with
 * NETWORK_ERROR and still posts one refresh.
 */
package unnamed

import android.os.Looper
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IDeviceRequestCallback
import com.calverex.smart.device.list.api.data.minor.IMinorEventListener
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.business.DeviceDataBusiness
import com.calverex.smart.home.AbsPopViewService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.ThingDevicePluginStandIn
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A device-list load from the home SDK through DeviceRequestCallbackWrapper into the list's data. */
@RunWith(RobolectricTestRunner::class)
class DeviceListLoadTest {

    /**
     * Drains main, then the update dispatcher's looper, then main again, so results posted back to
     * main also run.
     */
    private fun idleAll() {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Schedulers.getLooper(UpdateDispatcher.LOOPER_NAME)).idle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun cloudLoadFillsTheListThenRunsMinorDataAndPopViews() {
        val room = RoomBean().apply { roomId = 7721L; name = "Attic" }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 7720L; deviceList = arrayListOf(DeviceBean().apply { devId = "ld1"; name = "Fan" }); rooms = arrayListOf(room)
        })
        PreferencesUtil.set("current_home_id", 7720L)
        val refreshes = ArrayList<Boolean>()
        serviceOf<AbsHomeCommonLogicService>()!!.observeEvent("device_list_refresh", false) { it: Boolean -> refreshes += it }
        val refreshEnd = CountDownLatch(1)
        val handler = serviceOf<AbsDeviceListService>()!!.getDeviceListConfig().minorDataRepositoryProvider.getEventHandler()
        (handler as MinorDataEventHandler).addListener(object : IMinorEventListener {
            // Only event 256 counts down the latch.
            override fun onEvent(event: Int) { if (event == 256) refreshEnd.countDown() }
        })
        val popViews = ArrayList<String>()
        // The pop view adds first to popViews each time it runs.
        serviceOf<AbsPopViewService>()!!.addPopView { popViews += "first" }
        val rooms = serviceOf<AbsDeviceDataService>()!!.getDataManager().getRoomManager()

        serviceOf<AbsDeviceListService>()!!.refreshDeviceList()
        // Straight after the call the room is not in the list yet; the load only finishes once the
        // loopers are drained.
        assertTrue(rooms.roomList.none { it.id == 7721L })
        idleAll()
        // The room manager's map keys rooms by their id as a string.
        assertEquals("Attic", rooms.map["7721"]!!.name)
        assertEquals(listOf(false), refreshes)
        assertEquals(listOf("first"), popViews)
        // Awaited with a 5-second limit instead of being checked directly.
        assertTrue(refreshEnd.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun cacheLoadWhileTheServerIsConnectedSkipsPopViews() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 7725L })
        PreferencesUtil.set("current_home_id", 7725L)
        // Replaces the device plugin with one whose server instance reports true, so the server
        // counts as connected for this test.
        ServiceLocator.register(IThingDevicePlugin::class.java) {
            object : ThingDevicePluginStandIn() { override fun getServerInstance() = IThingDevicePlugin.ServerInstance { true } }
        }
        val popViews = ArrayList<String>()
        serviceOf<AbsPopViewService>()!!.addPopView { popViews += "first" }
        serviceOf<AbsDeviceListService>()!!.refreshCache()
        idleAll()
        // The cache load ran no pop view.
        assertEquals(emptyList<String>(), popViews)
        serviceOf<AbsDeviceListService>()!!.refreshDeviceList()
        idleAll()
        // The cloud load runs the pop view even while the server is connected.
        assertEquals(listOf("first"), popViews)
    }

    @Test
    fun failedLoadReachesTheCallerAndShowsTheHeldData() {
        val refreshes = ArrayList<Boolean>()
        serviceOf<AbsHomeCommonLogicService>()!!.observeEvent("device_list_refresh", false) { it: Boolean -> refreshes += it }
        val errors = ArrayList<String?>()
        // Called directly on a new DeviceDataBusiness for home 7729, which this class never puts
        // into the SDK.
        DeviceDataBusiness().requestDeviceList(7729L, false, object : IDeviceRequestCallback {
            override fun onSuccess(dataSource: IDeviceListDataSource, isLoadFromLocalCache: Boolean) { errors += "success" }
            override fun onError(errorCode: String?, errorMsg: String?) { errors += errorCode }
        })
        idleAll()
        // onSuccess would have added success; only the error code NETWORK_ERROR arrived.
        assertEquals(listOf<String?>("NETWORK_ERROR"), errors)
        // The failed load still posts one false refresh, so the list shows the data it already
        // holds.
        assertEquals(listOf(false), refreshes)
    }
}
