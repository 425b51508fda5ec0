/*
 * Calls HomeModel's save, follow-owner and quick-add entry points directly and checks both the
 * postData each sends and what the callback, a toast or DiyHomeConfig receives. FakeCloud answers
 * by API name and records each call. Each case awaits the callback or toast, then reads the one
 * recorded call. The last case changes its reply map between two calls, so one FakeCloud serves
 * both a success and a refusal.
 */
package com.calverex.smart.home.adv

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.adv.api.ui.HomeCardData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.FakeCloud

/** The home page saves its card order (HomeCardBusiness.editHome), its follow-owner setting (editHomeDiyConfig) and adds recommended cards (addRecoPitCard). */
@RunWith(RobolectricTestRunner::class)
class HomeCardApiTest {

    @Test
    fun savedOrderGoesOutAsDescendingSortIndexesAndTheFollowFlagIsKept() = FakeCloud(mapOf(
        "m.life.app.home.page.card.edit" to mapOf("list" to listOf(mapOf("cardId" to 9)), "followDiyHomeDefault" to true),
    )).use { cloud ->
        var saved: List<HomeCardData>? = null
        // Three cards in list order; the save is expected to number them from the top down.
        val cards = listOf(HomeCardData(7, 2, 1, "d1"), HomeCardData(8, 2, 2, "g1"), HomeCardData(4, 1, 3, "s1"))
        HomeModel.saveCardList(cards, object : SimpleCallback<ArrayList<HomeCardData>> {
            override fun onSuccess(data: ArrayList<HomeCardData>) { saved = data }
            override fun onFailure(code: String?, msg: String?) { saved = emptyList() }
        })
        FakeCloud.await { saved != null }
        val post = cloud.calls.single().getJSONObject("postData")
        assertEquals("diyHome", post.getString("cardTypes"))
        val edits = JSON.parseArray(post.getString("cardEdits")).map { it as JSONObject }
        // sortIndex counts down from size minus one: with three cards, ids 1, 2 and 3 go out as 2,
        // 1 and 0, so the first card carries the highest index.
        assertEquals(listOf(1L to 2, 2L to 1, 3L to 0), edits.map { it.getLong("cardId") to it.getIntValue("sortIndex") })
        // The callback receives the cards the cloud returned, card 9, not the three that were
        // sent.
        assertEquals(9L, saved!!.single().cardId)
        // followDiyHomeDefault true in the reply is expected to be stored as the current home's
        // follow flag.
        assertTrue(DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig())
    }

    @Test
    fun aSavedOrderNamesTheSpacePanelModelOfTheHome() = FakeCloud(mapOf(
        "m.life.app.home.page.card.edit" to mapOf("list" to emptyList<Any>()),
    )).use { cloud ->
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 7311L; homeType = 1 })
        PreferencesUtil.set("current_home_id", 7311L)
        HomeModel.saveCardList(listOf(HomeCardData(7, 2, 1, "d1")), SimpleCallbackImpl())
        FakeCloud.await { cloud.calls.isNotEmpty() }
        val post = cloud.calls.single().getJSONObject("postData")
        // The home is set up with homeType 1, and the post must carry its id 7311 as gid and 1 as
        // spacePanelModelId.
        assertEquals(7311L to 1, post.getLongValue("gid") to post.getIntValue("spacePanelModelId"))
    }

    @Test
    fun aSavedOrderAnsweredWithoutCardsGivesAnEmptyList() = FakeCloud(mapOf(
        "m.life.app.home.page.card.edit" to mapOf("followDiyHomeDefault" to false),
    )).use {
        var saved: List<HomeCardData>? = null
        HomeModel.saveCardList(listOf(HomeCardData(7, 2, 1, "d1")), object : SimpleCallback<ArrayList<HomeCardData>> {
            override fun onSuccess(data: ArrayList<HomeCardData>) { saved = data }
            override fun onFailure(code: String?, msg: String?) {}
        })
        FakeCloud.await { saved != null }
        // A reply with no list field still reaches onSuccess, with an empty list rather than null.
        assertEquals(emptyList<HomeCardData>(), saved)
    }

    @Test
    fun aSavedOrderAnsweredWithAMessageShowsItToTheUser() = FakeCloud(mapOf(
        "m.life.app.home.page.card.edit" to mapOf("list" to listOf(mapOf("cardId" to 9)), "errorMsg" to "Some cards were dropped"),
    )).use {
        HomeModel.saveCardList(listOf(HomeCardData(7, 2, 9, "d1")), SimpleCallbackImpl())
        // A non-empty errorMsg in an answered save is shown as a toast; the case only waits for
        // that text to appear.
        FakeCloud.await { ShadowToast.getTextOfLatestToast() == "Some cards were dropped" }
    }

    @Test
    fun followOwnerSwitchGoesOutAsItsConfigAndTheCloudsFollowFlagIsKept() = FakeCloud(mapOf(
        "m.life.app.home.page.config.save" to mapOf("list" to listOf(mapOf("cardId" to 5)), "followDiyHomeDefault" to true),
    )).use { cloud ->
        var shown: List<HomeCardData>? = null
        // Passing true is expected to send a single config entry whose value is the string "1".
        HomeModel.editDiyHomeConfig(true, object : SimpleCallback<ArrayList<HomeCardData>> {
            override fun onSuccess(data: ArrayList<HomeCardData>) { shown = data }
            override fun onFailure(code: String?, msg: String?) { shown = emptyList() }
        })
        FakeCloud.await { shown != null }
        val post = cloud.calls.single().getJSONObject("postData")
        val config = JSON.parseArray(post.getString("configData")).single() as JSONObject
        assertEquals("whole_home_follow_owner" to "1", config.getString("configCode") to config.getString("configValue"))
        // As with saving the order, the callback receives the reply's cards and the reply's follow
        // flag is stored.
        assertEquals(5L, shown!!.single().cardId)
        assertTrue(DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig())
    }

    @Test
    fun aRecommendedCardGoesOutAsAnAdditionAndTheCallerHearsItWasAddedOrSeesTheCloudsMessage() {
        // Mutable so the second half can swap the reply while the same FakeCloud stays open.
        val replies = mutableMapOf<String, Any?>("m.life.app.home.page.card.add" to mapOf("processSuccess" to true, "errorMsg" to ""))
        FakeCloud(replies).use { cloud ->
            val added = mutableListOf<Boolean>()
            val listener = object : SimpleCallback<Boolean> {
                override fun onSuccess(data: Boolean) { added += data }
                override fun onFailure(code: String?, msg: String?) {}
            }
            HomeModel.quickAddCardToCloud(HomeCardData(7, 2, 0L, "d3"), listener)
            FakeCloud.await { added.isNotEmpty() }
            val adds = JSON.parseArray(cloud.calls.single().getJSONObject("postData").getString("cardAdds")).map { it as JSONObject }
            // Only cardType, cardStyle and cardContentId of the added card are compared; the
            // cardId of 0 is not checked.
            assertEquals(listOf(Triple(7, 2, "d3")), adds.map { Triple(it.getIntValue("cardType"), it.getIntValue("cardStyle"), it.getString("cardContentId")) })
            // processSuccess true reaches onSuccess with true.
            assertEquals(listOf(true), added)

            // the cloud refuses with a message: the user reads it, the caller hears nothing
            replies["m.life.app.home.page.card.add"] = mapOf("processSuccess" to false, "errorMsg" to "Too many cards")
            HomeModel.quickAddCardToCloud(HomeCardData(7, 2, 0L, "d4"), listener)
            FakeCloud.await { ShadowToast.getTextOfLatestToast() == "Too many cards" }
            // The list still holds only the true from the first add, so the refused add did not
            // reach onSuccess.
            assertEquals(listOf(true), added)
        }
    }
}
