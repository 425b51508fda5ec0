/*
 * Checks how the device list service sets up a whole-house light home. With the open_diyHome
 * switch on and home type 2, the config gets a room provider and a delegate provider. With type 0
 * or the switch off, both stay null. The tests seed one home with one room and read the config
 * through the service. They then bind the room title and empty-row delegates to fresh holders on a
 * real activity and click their views. A title click unfolds the room, swaps the icon and posts
 * one list refresh; the empty row shows its add action only when its flag is true.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.ui.HomeUIEmpty
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IRoomDataProvider2
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.IDeviceListController
import com.calverex.smart.device.list.data.DeviceListService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.home.ui.light.R
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.light.device.bean.HomeUILampTitle
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.statapi.StatService
import com.calverex.smart.statapi.StatServiceStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LightHomeDeviceListTest {
    /**
     * JUnit builds the class for each test, so each test gets a fresh bean; homeType starts at 2,
     * the type for which the light setup is expected.
     */
    private val home = HomeBean().apply {
        homeId = 8801L
        homeType = 2
        rooms = listOf(RoomBean().apply { roomId = 5L; name = "Hall" })
    }

    private fun wholeHouse(on: Boolean) = RuntimeEnvironment.getApplication()
        .getSharedPreferences("feature_switch", Context.MODE_PRIVATE).edit().putBoolean("open_diyHome", on).commit()

    /**
     * Turns the switch on, makes the home current and reads the config through the service, so the
     * light setup is present.
     */
    private fun lightList(): DeviceListConfig {
        wholeHouse(true)
        ThingHomeSdk.getDataInstance().putHome(home)
        PreferencesUtil.set("current_home_id", home.homeId)
        return serviceOf<AbsDeviceListService>()!!.getDeviceListConfig()
    }

    /**
     * A data source with no devices or groups, only the given rooms.
     */
    private fun source(rooms: List<RoomBean>) = object : IDeviceListDataSource {
        override fun getDeviceList() = emptyList<DeviceBean>()
        override fun getGroupList() = emptyList<GroupBean>()
        override fun getRoomList() = rooms
    }

    @Test
    fun theListOfAWholeHouseBusinessHomeGetsTheLightSetupWhenItIsMade() {
        home.homeType = 0
        wholeHouse(true)
        ThingHomeSdk.getDataInstance().putHome(home)
        PreferencesUtil.set("current_home_id", home.homeId)
        // With home type 0 a fresh service gives no room provider, even though the switch is on.
        assertNull(DeviceListService().getDeviceListConfig().mockRoomProvider)

        // The config below sees the new type without a second putHome, so the home data holds this
        // same bean.
        home.homeType = 2
        val config = serviceOf<AbsDeviceListService>()!!.getDeviceListConfig()
        val rooms = config.mockRoomProvider as LightRoomDataProvider
        assertTrue(config.delegateProvider is DelegateProvider)
        // No rooms in gives no rooms out; the seeded room passes through by name.
        assertEquals(emptyList<Any>(), rooms.provideRooms(source(emptyList())))
        assertEquals(listOf("Hall"), rooms.provideRooms(source(home.rooms)).map { it.name })
    }

    @Test
    fun withoutTheWholeHouseHomeTheListStaysPlain() {
        // The switch is never turned on here, so the config carries neither provider.
        ThingHomeSdk.getDataInstance().putHome(home)
        PreferencesUtil.set("current_home_id", home.homeId)
        val config = serviceOf<AbsDeviceListService>()!!.getDeviceListConfig()
        assertNull(config.mockRoomProvider as IRoomDataProvider2?)
        assertNull(config.delegateProvider)
    }

    @Test
    fun aRoomTitleUnfoldsItsRoomAndRedrawsTheList() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val lamp = HomeUILampTitle(5L)
        // Picks the one delegate whose item class accepts a room title.
        val delegate = lightList().delegateProvider!!.provideDelegates(activity).single { it.itemClass.isInstance(lamp) }
        var redraws = 0
        serviceOf<AbsHomeCommonLogicService>()!!.observeEvent("device_list_refresh", false, Observer<Any?> { redraws++ })
        // Room 5 starts folded, which shows the expand icon.
        RoomExpandStore.setExpanded(5L, false)
        val holder = delegate.onCreateViewHolder(FrameLayout(activity))
        delegate.onBindViewHolder(listOf(lamp), 0, holder, emptyList())
        val icon = holder.itemView.findViewById<ImageView>(R.id.iv_expand)
        // The title reads Lamps, not the room's name.
        assertEquals("Lamps", holder.itemView.findViewById<TextView>(R.id.tvTitle).text)
        assertEquals(R.drawable.light_home_ic_list_expand, shadowOf(icon.drawable).createdFromResId)

        icon.performClick()
        assertTrue(RoomExpandStore.isExpanded(5L))
        assertEquals(R.drawable.light_home_ic_list_collapse, shadowOf(icon.drawable).createdFromResId)
        // One click posts exactly one refresh event.
        assertEquals(1, redraws)
    }

    @Test
    fun theEmptyRowOffersAddingToAdminsOnly() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val config = lightList()
        var adds = 0
        // Building on the existing config attaches the controller whose add click the empty-row
        // delegate calls.
        DeviceListConfig.Builder(config).setDeviceListController(object : IDeviceListController {
            override fun getActivity() = activity
            override fun onAddDeviceClick() { adds++ }
            override fun onItemLongPressed(item: Any?) {}
            override fun switchHome(list: Any?, homeData: Any?, reloadCache: Boolean, reloadCloud: Boolean) {}
        })
        val delegate = config.delegateProvider!!.provideDelegates(activity).single { it.itemClass == HomeUIEmpty::class.java }
        val holder = delegate.onCreateViewHolder(FrameLayout(activity))
        val add = holder.itemView.findViewById<TextView>(com.calverex.smart.R.id.tv_device_list_empty_add)
        // A false flag hides the add action and a true one shows it; the test's name ties the flag
        // to admins.
        delegate.onBindViewHolder(listOf(HomeUIEmpty(false)), 0, holder, emptyList())
        assertEquals(View.GONE, add.visibility)
        delegate.onBindViewHolder(listOf(HomeUIEmpty(true)), 0, holder, emptyList())
        assertEquals(View.VISIBLE, add.visibility)

        add.performClick()
        assertEquals(1, adds)
        val stats = serviceOf<StatService>() as StatServiceStandIn
        // The click also logs a stat event whose params give mainButton as the position.
        assertEquals(mapOf("position" to "mainButton"), stats.events.last().params)
    }
}
