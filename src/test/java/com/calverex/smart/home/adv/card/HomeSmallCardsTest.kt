/*
 * Asks the card service for data sources by kind and style and checks two small cards. Kind 2
 * yields a SimpleCardBean named "All devices" with the bundled device-entry icon, and kind 4 has
 * no source. The kind 5 source routes mini programs; with entrance type 0 and no link, it shows
 * the network-failure toast.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.LauncherActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.CardInfoBean
import com.calverex.smart.home.adv.api.bean.SimpleCardBean
import com.calverex.smart.home.adv.api.datasource.IMINIProgramDataSource
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeSmallCardsTest {

    @Test
    fun entryCardsFallBackToBundledIconAndMiniProgramWithoutLinkToasts() {
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val service = serviceOf(AbsHomeAdvCardService::class)!!

        // The source for kind 2, style 1 returns the bean directly from queryContentData.
        val entry = service.getDataSource(2, 1)!!.queryContentData(HomeCardData(2, 1, 1L, "e")) as SimpleCardBean
        assertEquals("All devices", entry.name)
        assertEquals(R.drawable.ic_home_adv_device_entry, entry.iconRes)
        assertNull(service.getDataSource(4, 1))

        val mini = service.getDataSource(5, 1) as IMINIProgramDataSource
        mini.route(activity, CardInfoBean().apply { entranceType = 0; link = "" })
        assertEquals("Network request failed. Try again later.", ShadowToast.getTextOfLatestToast())
    }
}
