/*
 * Drives the card edit page through Robolectric against FakeCloud replies keyed by API name. Each
 * case makes an admin home current and starts LauncherActivity so HomeModel loads the card list.
 * It then opens HomeAdvEditActivity, either from a long press on the home list or directly. The
 * save cases delete a card and press complete, then read the edit call the fake recorded or the
 * dialog the failure raised. The position cases open the page with index and distance extras and
 * check where the list landed, on a default and on a wide screen.
 */
package com.calverex.smart.home.adv

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.LauncherActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.FakeCloud
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeAdvEditPageTest {

    private fun card(id: Long, type: Int, content: String) =
        mapOf("cardId" to id, "cardType" to type, "cardStyle" to 1, "cardContentId" to content)

    @Test
    fun blankLongPressOpensEditingAndARemovedCardIsSavedToTheCloud() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 6601L; isAdmin = true })
        PreferencesUtil.set("current_home_id", 6601L)
        val replies = mapOf(
            "m.life.app.home.page.card.list" to listOf(card(1L, 2, "a"), card(2L, 3, "b")),
            "m.life.app.home.page.card.edit" to mapOf("list" to listOf(card(2L, 3, "b"))),
        )
        FakeCloud(replies).use { cloud ->
            val home = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            // Waits until both listed cards are held by HomeModel as server-type cards, so the
            // home list has them before it is touched.
            FakeCloud.await { HomeModel.getCardList().count { it.isServerType } == 2 }
            val list = home.findViewById<RecyclerView>(R.id.recycler_view)
            val time = SystemClock.uptimeMillis()
            // A down event two pixels above the list's bottom edge lands below the two cards; with
            // no up event following, idling the main looper a full second lets it count as a long
            // press.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, list.width / 2f, list.height - 2f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // The long press is expected to start HomeAdvEditActivity, and its intent is reused to
            // build the edit page so the page gets whatever the home handed over.
            val intent = shadowOf(home).nextStartedActivity
            assertEquals(HomeAdvEditActivity::class.java.name, intent.component?.className)

            val edit = Robolectric.buildActivity(HomeAdvEditActivity::class.java, intent).setup().get()
            val cards = edit.findViewById<RecyclerView>(R.id.recycler_view)
            // The edit list shows three items while the home has two cards; both the adapter count
            // and the laid-out children are awaited so getChildAt(0) exists.
            FakeCloud.await { cards.adapter!!.itemCount == 3 && cards.childCount == 3 }
            cards.getChildAt(0).findViewById<View>(R.id.staggered_item_delete).performClick()
            FakeCloud.await { cards.adapter!!.itemCount == 2 }
            edit.findViewById<View>(R.id.complete).performClick()
            FakeCloud.await { edit.isFinishing }
            // Exactly one edit call must be recorded; its cardEdits, a JSON array string inside
            // postData, must list only card 2 once the first shown card, card 1, was deleted.
            val saved = cloud.calls.single { it.getString("a") == "m.life.app.home.page.card.edit" }.getJSONObject("postData")
            assertEquals(listOf(2L), JSON.parseArray(saved.getString("cardEdits")).map { (it as JSONObject).getLongValue("cardId") })
        }
    }

    @Test
    fun aFailedSaveKeepsThePageOpenAndShowsTheCloudMessage() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 6602L; isAdmin = true })
        PreferencesUtil.set("current_home_id", 6602L)
        // No reply is mapped for the edit API, so the save fails; the assertion below expects the
        // dialog to show the fake's message, "no " followed by the API name.
        FakeCloud(mapOf("m.life.app.home.page.card.list" to listOf(card(1L, 2, "a"), card(2L, 3, "b")))).use {
            Robolectric.buildActivity(LauncherActivity::class.java).setup()
            FakeCloud.await { HomeModel.getCardList().count { it.isServerType } == 2 }
            // Built without an intent, unlike the long-press path above.
            val edit = Robolectric.buildActivity(HomeAdvEditActivity::class.java).setup().get()
            val cards = edit.findViewById<RecyclerView>(R.id.recycler_view)
            FakeCloud.await { cards.adapter!!.itemCount == 3 && cards.childCount == 3 }
            cards.getChildAt(1).findViewById<View>(R.id.staggered_item_delete).performClick()
            FakeCloud.await { cards.adapter!!.itemCount == 2 }
            edit.findViewById<View>(R.id.complete).performClick()
            FakeCloud.await { ShadowAlertDialog.getLatestAlertDialog() != null }
            assertEquals("no m.life.app.home.page.card.edit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
            // The failed save leaves the activity running so the user can retry.
            assertFalse(edit.isFinishing)
        }
    }

    /** Opens the edit page as the home's editHome hands over: at card 12 of 60, [distance] from the top. */
    private fun editPageOpenedAtTheTwelfthCard(homeId: Long, distance: Int): RecyclerView {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { this.homeId = homeId; isAdmin = true })
        PreferencesUtil.set("current_home_id", homeId)
        // Sixty cards make the list taller than the screen, so reaching position 12 needs a scroll
        // that moves position 0 off screen.
        FakeCloud(mapOf("m.life.app.home.page.card.list" to (1..60L).map { card(it, 4, "s$it") })).use {
            Robolectric.buildActivity(LauncherActivity::class.java).setup()
            FakeCloud.await { HomeModel.getCardList().count { it.isServerType } == 60 }
            // the cards load after the list's first layout
            val intent = Intent(RuntimeEnvironment.getApplication(), HomeAdvEditActivity::class.java)
                .putExtra("index", 12).putExtra("distance", distance)
            val edit = Robolectric.buildActivity(HomeAdvEditActivity::class.java, intent).setup().get()
            // Idling a second lets the load and the requested scroll finish before the list is
            // returned; the FakeCloud closes on return, after the views are in place.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return edit.findViewById(R.id.recycler_view)
        }
    }

    @Test
    fun onAPhoneTheEditPageOpensAtTheCardItIsHandedOnceTheCardsHaveLoaded() {
        val cards = editPageOpenedAtTheTwelfthCard(6603L, 40)
        // On the default screen position 12 is bound while position 0 is not, so the page scrolled
        // to the handed card instead of staying at the top.
        assertNotNull(cards.findViewHolderForAdapterPosition(12))
        assertNull(cards.findViewHolderForAdapterPosition(0))
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    fun onAPadTheEditPageGlidesToTheHomesCardAtItsDistanceFromTheTop() {
        val list = editPageOpenedAtTheTwelfthCard(6641L, 20)
        // On the sw800dp screen the handed card's top sits exactly 20, the distance extra, below
        // the list's top padding.
        assertEquals(20, list.findViewHolderForAdapterPosition(12)!!.itemView.top - list.paddingTop)
    }
}
