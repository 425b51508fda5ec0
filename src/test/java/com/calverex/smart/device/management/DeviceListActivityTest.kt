/*
 * Checks that the whole-house device list route opens DeviceListActivity with its navigation graph
 * on the home list fragment and passes the route's extras through as that fragment's arguments. It
 * also checks that DevManagerViewModel loads the devices of the current home. That home is seeded
 * in the SDK data cache and chosen through the stored current home id before the route is opened.
 */
package com.calverex.smart.device.management

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DevManagerViewModel
import unnamed.FakeCloud
import unnamed.Router2

@RunWith(RobolectricTestRunner::class)
class DeviceListActivityTest {
    @Test
    fun theAllDevicesRouteOpensTheGraphsStartPageWithTheExtrasAndTheHomesDevices() {
        // Home 7801 holds two devices, the count the view model wait below looks for.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 7801L
            deviceList = arrayListOf(DeviceBean().apply { devId = "k1"; name = "Kettle" }, DeviceBean().apply { devId = "l1"; name = "Lamp" })
        })
        // Makes 7801 the current home, so the list is expected to hold its devices.
        PreferencesUtil.set("current_home_id", 7801L)
        val app = RuntimeEnvironment.getApplication()
        Router2.open(Router2.buildRoute(app, "wholehouse_devicelist", Bundle().apply { putLong("gid", 5L) }))
        // The activity is built from the Intent the route started, which carries the gid extra.
        val activity = Robolectric.buildActivity(DeviceListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_devlist_fragment) as NavHostFragment
        assertEquals(R.id.fragment_devicelist_home, host.navController.currentDestination!!.id)
        val page = host.childFragmentManager.fragments.single() as DeviceListHomeFragment
        assertEquals(5L, page.requireArguments().getLong("gid"))
        // The provider is scoped to the activity, so this is the instance shared by anything else
        // using that same scope.
        val viewModel = ViewModelProvider(activity)[DevManagerViewModel::class.java]
        FakeCloud.await { viewModel.allDeviceList.value.orEmpty().size == 2 }
        // The list is sorted by id because its loaded order is not part of what is checked.
        assertEquals(listOf("k1" to "Kettle", "l1" to "Lamp"), viewModel.allDeviceList.value!!.map { it.id to it.name }.sortedBy { it.first })
    }
}
