/*
 * Checks PanelDeviceSwitchBinder in three steps. resolvePanelDevice splits a card's content id of
 * the form device_point into a device id and a numeric point id. fillLiveState reads the point's
 * current value from the home cached in ThingHomeSdk. bind wires the card's switch to send the
 * opposite value. The home has to be put in the data instance before resolving and reading state.
 * Malformed ids, and a card of another kind, resolve to null.
 */
package com.calverex.smart.home.adv.card

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.calverex.smart.LauncherActivity
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.ui.HomeCardData
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.CardViewRegistry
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
        // "lamp9_3" splits at the underscore: "lamp9" becomes the real device id and "3" becomes
        // point id 3.
        val bean = PanelDeviceSwitchBinder.resolvePanelDevice(HomeCardData(21, 1, 1L, "lamp9_3"))!!
        assertEquals("lamp9", bean.getRealDeviceId())
        assertEquals(3, bean.getDpId())
        // Point "3" is true in the device's dps, so the bean reports its switch as on.
        PanelDeviceSwitchBinder.fillLiveState(bean)
        assertTrue(bean.isSwitchOn())

        // the card's switch sends the point's opposite value to the device
        ThingHomeSdk.getDataInstance().getDeviceBean("lamp9").isOnline = true
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val card = LayoutInflater.from(activity).inflate(R.layout.home_adv_card_device_medium_delegate, FrameLayout(activity), false)
        PanelDeviceSwitchBinder.bind(activity, CardViewRegistry(card), card, bean)
        card.findViewById<View>(R.id.card_switch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(mapOf("3" to false), ThingHomeSdk.getDataInstance().getDeviceBean("lamp9").dps)

        // Each id fails in one part: a non-numeric point, an empty device id, or an empty point.
        // The id itself is used as the assertion message.
        listOf("lamp9_x", "_3", "lamp9_").forEach {
            assertNull(it, PanelDeviceSwitchBinder.resolvePanelDevice(HomeCardData(21, 1, 1L, it)))
        }
        // Card type 7 with a valid content id still resolves to null, so the card kind is checked
        // as well as the id.
        assertNull(PanelDeviceSwitchBinder.resolvePanelDevice(HomeCardData(7, 1, 1L, "lamp9_3")))
    }
}
