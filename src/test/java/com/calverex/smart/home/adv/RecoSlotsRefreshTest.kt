/*
 * Checks the refresh of the reco slots held in HomeModel.findMoreDataSource and the card the home
 * page draws from them. The first case refreshes for another home, then for the current one, and
 * checks the stored slots, the filled-in card fields and the per-home preference. The second
 * starts the home page with an empty card list and waits for the slots card to show its two slots.
 */
package com.calverex.smart.home.adv

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.LauncherActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import unnamed.FakeCloud

@RunWith(RobolectricTestRunner::class)
class RecoSlotsRefreshTest {

    @Test
    fun freshSlotsOfTheCurrentHomeAreFilledInSavedAndShownAndOtherHomesAreIgnored() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 3301L })
        PreferencesUtil.set("current_home_id", 3301L)
        val slots = mapOf("commodityData" to listOf(mapOf("cardId" to 11L, "cardContentId" to "p1")))
        FakeCloud(mapOf("m.life.app.home.page.reco.slots" to slots)).use {
            // Clears the slots so a later non-null value can only come from this test's refresh.
            HomeModel.findMoreDataSource.updateServerData(null)
            // the request answers on the main looper, so the call waits off it
            val stale = thread { runBlocking { refreshRecoSlotsOnly(3302L) } }
            // The call for home 3302, not the current 3301, must finish without storing slots or
            // writing 3301's preference.
            FakeCloud.await { !stale.isAlive }
            assertNull(HomeModel.findMoreDataSource.currentFindMoreData)
            assertNull(PreferencesUtil.getString("homeadv-reco-3301"))

            HomeModel.refreshRecoSlotsOnly()
            FakeCloud.await { HomeModel.findMoreDataSource.currentFindMoreData != null }
            val card = HomeModel.findMoreDataSource.currentFindMoreData!!.commodityData!!.single()
            // The reply gave only cardId and cardContentId; the stored card is expected to come
            // out with cardType 105, cardStyle 3 and cardState 1.
            assertEquals(listOf(105, 3, 1), listOf(card.cardType, card.cardStyle, card.cardState))
            assertEquals("p1", card.cardContentId)
            // The slots are saved under homeadv-reco- followed by the home id, and the saved
            // string includes the content id p1.
            assertEquals(true, PreferencesUtil.getString("homeadv-reco-3301")?.contains("p1"))
        }
    }

    @Test
    fun theHomePageDrawsTheRecoSlotsCardWithItsSlots() {
        // Rebinds HomeModel's repo and card service to this test's app before the page starts.
        dropHomeModelRepo()
        // Clears slots a previous test may have left in the shared source.
        HomeModel.findMoreDataSource.updateServerData(null)
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 3303L; isAdmin = true })
        PreferencesUtil.set("current_home_id", 3303L)
        val slots = mapOf(
            "commodityData" to listOf(mapOf("cardType" to 105, "cardStyle" to 3, "cardContentId" to "p1", "cardName" to "Bulb")),
            "serviceData" to listOf(mapOf("cardType" to 4, "cardStyle" to 1, "cardContentId" to "s1", "cardName" to "Cloud")),
        )
        FakeCloud(mapOf("m.life.app.home.page.card.list" to emptyList<Any>(), "m.life.app.home.page.reco.slots" to slots)).use {
            val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
            // The slots card is the list child whose tv_reco_slots_title is shown.
            fun card() = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_reco_slots_title)?.isShown == true }
            fun slots() = card()?.findViewById<RecyclerView>(R.id.inner_rv_reco_slots)?.adapter?.itemCount
            // The inner list holds one slot from commodityData and one from serviceData, two in
            // all.
            FakeCloud.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); slots() == 2 }
            // The card must also be laid out with a height above zero, not just bound.
            assertTrue(card()!!.height > 0)
        }
    }
}
