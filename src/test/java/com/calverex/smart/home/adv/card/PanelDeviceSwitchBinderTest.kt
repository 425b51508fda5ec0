package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PanelDeviceSwitchBinderTest {

    @Test
    fun panelCardParsesDeviceAndPointAndReadsLiveStateFromHomeData() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 8801L
            deviceList = arrayListOf(DeviceBean().apply {
                devId = "lamp9"
                dps = mapOf<String, Any>("3" to true)
            })
        })
        val bean = PanelDeviceSwitchBinder.resolvePanelDevice(HomeCardData(21, 1, 1L, "lamp9_3"))!!
        assertEquals("lamp9", bean.getRealDeviceId())
        assertEquals(3, bean.getDpId())
        PanelDeviceSwitchBinder.fillLiveState(bean)
        assertTrue(bean.isSwitchOn())

        listOf("lamp9_x", "_3", "lamp9_").forEach {
            assertNull(it, PanelDeviceSwitchBinder.resolvePanelDevice(HomeCardData(21, 1, 1L, it)))
        }
        assertNull(PanelDeviceSwitchBinder.resolvePanelDevice(HomeCardData(7, 1, 1L, "lamp9_3")))
    }
}
