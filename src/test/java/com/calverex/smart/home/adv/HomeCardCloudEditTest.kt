/*
 * Checks HomeModel.removeCard against FakeCloud. A removal the cloud answers replaces the card
 * list with the reply's cards, and one without a reply leaves the list as it was. The list is
 * seeded with dispatchSuccess rather than a page load.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.FakeCloud

@RunWith(RobolectricTestRunner::class)
class HomeCardCloudEditTest {

    @Test
    fun removedCardLeavesTheListAsTheCloudAnswersAndAFailedRemovalKeepsIt() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 4401L })
        PreferencesUtil.set("current_home_id", 4401L)
        val kept = mapOf("cardId" to 2L, "cardType" to 7, "cardStyle" to 2, "cardContentId" to "d2")
        // Seeds HomeModel with cards 1 and 2 so the removal starts from a known list.
        HomeModel.dispatchSuccess(listOf(HomeCardData(7, 2, 1L, "d1"), HomeCardData(7, 2, 2L, "d2")))

        FakeCloud(mapOf("m.life.app.home.page.card.remove" to mapOf("list" to listOf(kept)))).use { cloud ->
            HomeModel.removeCard(HomeCardData(7, 2, 1L, "d1"))
            // The list becomes exactly the reply's list, card 2.
            FakeCloud.await { HomeModel.getCardList().map { it.cardId } == listOf(2L) }
            val call = synchronized(cloud.calls) { cloud.calls.single() }
            // The call carries the current home id as gid and the removed card's id in postData.
            assertEquals(4401L, call.getLongValue("gid"))
            assertEquals(1L, call.getJSONObject("postData").getLongValue("cardId"))
        }

        FakeCloud(emptyMap()).use { cloud ->
            HomeModel.removeCard(HomeCardData(7, 2, 2L, "d2"))
            // With no replies mapped, the removal is recorded once and fails.
            FakeCloud.await { synchronized(cloud.calls) { cloud.calls.size } == 1 }
            var result: String? = null
            HomeModel.quickAddCardToCloud(HomeCardData(7, 2, 0L, "d3"), object : SimpleCallback<Boolean> {
                override fun onSuccess(data: Boolean) {
                    result = "added $data"
                }

                override fun onFailure(code: String?, msg: String?) {
                    result = "failed"
                }
            })
            // The quick add also has no reply and must reach onFailure; only after it returns is
            // the list checked, and it must still hold card 2.
            FakeCloud.await { result != null }
            assertEquals("failed", result)
            assertEquals(listOf(2L), HomeModel.getCardList().map { it.cardId })
        }
    }
}
