package com.calverex.smart.home.adv

import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.FakeCloud

@RunWith(RobolectricTestRunner::class)
class RecoSlotsRefreshTest {

    @Test
    fun freshSlotsOfTheCurrentHomeAreFilledInSavedAndShownAndOtherHomesAreIgnored() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 3301L })
        PreferencesUtil.set("current_home_id", 3301L)
        val slots = mapOf("commodityData" to listOf(mapOf("cardId" to 11L, "cardContentId" to "p1")))
        FakeCloud(mapOf("m.life.app.home.page.reco.slots" to slots)).use {
            HomeModel.findMoreDataSource.updateServerData(null)
            // the request answers on the main looper, so the call waits off it
            val stale = thread { runBlocking { refreshRecoSlotsOnly(3302L) } }
            FakeCloud.await { !stale.isAlive }
            assertNull(HomeModel.findMoreDataSource.currentFindMoreData)
            assertNull(PreferencesUtil.getString("homeadv-reco-3301"))

            HomeModel.refreshRecoSlotsOnly()
            FakeCloud.await { HomeModel.findMoreDataSource.currentFindMoreData != null }
            val card = HomeModel.findMoreDataSource.currentFindMoreData!!.commodityData!!.single()
            assertEquals(listOf(105, 3, 1), listOf(card.cardType, card.cardStyle, card.cardState))
            assertEquals("p1", card.cardContentId)
            assertEquals(true, PreferencesUtil.getString("homeadv-reco-3301")?.contains("p1"))
        }
    }
}
