package com.calverex.smart.homepage.light

import android.content.Context
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.DeviceListService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LightRoomDataProvider
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class LightDeviceListSetupTest {

    /** A new device list service, as the app makes it on its first lookup. */
    private fun newDeviceList() = ServiceLocator.register(AbsDeviceListService::class.java) { DeviceListService() }
        .let { serviceOf<AbsDeviceListService>()!!.getDeviceListConfig() }

    @Test
    fun aWholeHouseAppSetsTheDeviceListUpForLightsInABusinessHomeOnly() {
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", Context.MODE_PRIVATE)
            .edit().putBoolean("open_diyHome", true).commit()
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 6671L })
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 6672L; homeType = 2 })
        PreferencesUtil.set("current_home_id", 6671L)
        assertNull(newDeviceList().mockRoomProvider)

        PreferencesUtil.set("current_home_id", 6672L)
        assertTrue(newDeviceList().mockRoomProvider is LightRoomDataProvider)
    }
}
