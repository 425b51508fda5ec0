/*
 * Runs HomeAdvDataMinorRepo.fusion over card lists and checks how it fills each HomeCardData from
 * the home cached in ThingHomeSdk. Before each fusion the home is put in the data instance and its
 * id is stored under "current_home_id". fusion is a suspend call run under runBlocking. Device
 * cards get their list item, or are hidden when the device is absent; a type 95 card is dropped
 * from the list in place; a calories card gets a style range; and room cards take their name,
 * devices and scene rules from the room and the card JSON.
 */
package com.calverex.smart.home.adv.manager

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.adv.api.bean.HomeDeviceCardUIBean
import com.calverex.smart.home.adv.api.bean.RoomCardBean
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardFusionTest {

    @Test
    fun deviceCardsGetTheirListItemAndTheLosingBannerIsPruned() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 6601L
            deviceList = arrayListOf(DeviceBean().apply { devId = "fd1"; name = "Lamp" })
        })
        PreferencesUtil.set("current_home_id", 6601L)
        val present = HomeCardData(7, 2, 1L, "fd1")
        val gone = HomeCardData(7, 2, 2L, "fd2")
        val banner = HomeCardData(95, 1, 3L, "b")
        val guide = HomeCardData(101, 1, 4L, "g")
        val cards = arrayListOf(present, gone, banner, guide)

        runBlocking { HomeAdvDataMinorRepo().fusion(cards) }

        // fd1 is in the home, so its card carries the list item whose id is the device id with a
        // "dev-" prefix.
        assertEquals("dev-fd1", (present.data as HomeDeviceCardUIBean).homeItemUIBean?.id)
        // fd2 is not in the home: its card gets no data and is hidden, but it stays in the list.
        assertNull(gone.data)
        assertFalse(gone.isShow)
        // fusion edits the list it is passed: the type 95 card is removed, and the rest keep their
        // order.
        assertEquals(listOf(present, gone, guide), cards)

        // a calories card, whose source gives no style rule, can grow to style 3 and shrink to 2
        val calories = HomeCardData(17, 2, 5L, "cal")
        runBlocking { HomeAdvDataMinorRepo().fusion(arrayListOf(calories)) }
        // The pair compares (3, 2): canEnlargeStyle gives 3 and canReduceStyle gives 2 for this
        // style-2 card.
        assertEquals(3 to 2, calories.changeStyleResult!!.changeStyle!!.run { canEnlargeStyle() to canReduceStyle() })
    }

    @Test
    fun roomCardListsTheDevicesTheHomeSdkPutsInTheRoomInItsOrder() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 6602L
            deviceList = arrayListOf(DeviceBean().apply { devId = "ra" }, DeviceBean().apply { devId = "rb" }, DeviceBean().apply { devId = "rc" })
            rooms = arrayListOf(RoomBean().apply { roomId = 31L; name = "Study"; devIds = arrayListOf("rc", "ra") })
        })
        PreferencesUtil.set("current_home_id", 6602L)
        // The content id "31" is the room id as a string.
        val room = HomeCardData(6, 1, 5L, "31")

        runBlocking { HomeAdvDataMinorRepo().fusion(arrayListOf(room)) }

        val card = room.data as RoomCardBean
        assertEquals("Study", card.name)
        // The room's devIds order (rc, ra) wins over the home's device order (ra, rb, rc); rb is
        // not in this room's devIds, so it is left out.
        assertEquals(listOf("dev-rc", "dev-ra"), card.roomCardSubBeans.map { it.id })
    }

    @Test
    fun roomCardScenesKeepTheirBackgroundColour() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 6603L
            rooms = arrayListOf(RoomBean().apply { roomId = 32L; name = "Den" })
        })
        PreferencesUtil.set("current_home_id", 6603L)
        // The card is parsed from JSON so that its "rules" array feeds the scene cells; this room
        // has no devices.
        val room = JSON.parseObject(
            """{"cardType":6,"cardStyle":3,"cardId":6,"cardContentId":"32","rules":[
            {"id":"s1","name":"Relax","background":"#FF0000"},{"id":"s2","name":"Focus","background":"#FF0000"}]}""",
            HomeCardData::class.java,
        )

        runBlocking { HomeAdvDataMinorRepo().fusion(arrayListOf(room)) }

        val scenes = (room.data as RoomCardBean).roomCardSubBeans
        // Each rule's name becomes ruleName, and its background is copied exactly as given.
        assertEquals(listOf("Relax" to "#FF0000", "Focus" to "#FF0000"), scenes.map { it.ruleName to it.background })
    }
}
