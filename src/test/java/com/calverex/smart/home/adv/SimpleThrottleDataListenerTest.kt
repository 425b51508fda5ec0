/*
 * Drives the home card page under Robolectric to check when cards are refreshed and which cards
 * are shown. In the first test, a burst of data updates from SimpleThrottleDataListener must yield
 * a single home_adv_refresh pass, and only after a delay. In the second, a running home must show
 * the cards from a FakeCloud card list without requesting that list repeatedly. In the third, a
 * home with rooms but no device cards must get the guide card. The paused main looper is advanced
 * by hand, so the timing is set by the test and not by the wall clock.
 */
package com.calverex.smart.home.adv

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ContextManager
import com.calverex.smart.LauncherActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.FakeCloud

@RunWith(RobolectricTestRunner::class)
class SimpleThrottleDataListenerTest {

    /**
     * Advances the paused main looper by the given virtual time and runs every task that falls
     * due; the throttle checks depend on this.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Depth-first search for the first TextView whose text equals the given string; returns null
     * when none matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun aBurstOfDataUpdatesBuildsTheHomeCardsOnceAfterTheThrottle() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ContextManager.attachActivity(activity)
        val passes = CopyOnWriteArrayList<Any?>()
        // Each refresh pass triggered by the listener runs this block under the event name, so
        // passes are counted and their data kept.
        serviceOf(AbsHomeCommonLogicService::class)!!.registerEvent("home_adv_refresh", object : BaseLogicBlock(activity, "home_adv_refresh") {
            override fun runEx(data: Any?) {
                passes.add(data)
            }
        })
        val listener = SimpleThrottleDataListener()
        val container = serviceOf(AbsDeviceDataService::class)!!.getDeviceDataApi().getDataContainer()
        // Five updates 20 ms apart cover 100 ms of virtual time.
        repeat(5) {
            listener.onDataUpdate(container, false)
            idle(20)
        }
        // By now 599 ms have passed since the first update and 519 ms since the last, and still no
        // pass may have run.
        idle(499)
        assertEquals(0, passes.size)
        // Advances the looper 1 ms per check until a pass arrives; exactly one pass shows that the
        // burst was merged.
        FakeCloud.await { idle(1); passes.size >= 1 }
        assertEquals(1, passes.size)

        // a later update gives another pass
        listener.onDataUpdate(container, true)
        FakeCloud.await { idle(1); passes.size >= 2 }
    }

    @Test
    fun theRunningHomeShowsTheCardsOfItsCloudList() {
        // An admin home made current in preferences, so the launcher loads the cards for this id.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 6631L; isAdmin = true })
        PreferencesUtil.set("current_home_id", 6631L)
        val scene = mapOf("cardId" to 1L, "cardType" to 4, "cardStyle" to 1, "cardContentId" to "s1", "cardName" to "Good night")
        // The card list API answers with the single scene card; use closes the fake cloud after
        // the block.
        FakeCloud(mapOf("m.life.app.home.page.card.list" to listOf(scene))).use { cloud ->
            val home = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            val list = home.findViewById<RecyclerView>(R.id.recycler_view)
            // The card's name appearing anywhere in the list shows that the cloud card was bound.
            FakeCloud.await { idle(50); list.withText("Good night") != null }
            // refreshing the cards doesn't ask the cloud for the card list again and again
            assertTrue(cloud.calls.count { it.getString("a") == "m.life.app.home.page.card.list" } < 5)
        }
    }

    @Test
    fun aHomeWithRoomsAndNoDeviceCardsIsOfferedTheGuideCardNotTheBanner() {
        // The home has two rooms and no device list.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 6633L; isAdmin = true
            rooms = listOf(RoomBean().apply { roomId = 1L; name = "Hall" }, RoomBean().apply { roomId = 2L; name = "Kitchen" })
        })
        PreferencesUtil.set("current_home_id", 6633L)
        FakeCloud(mapOf("m.life.app.home.page.card.list" to emptyList<Any>())).use {
            val home = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            val cards = home.findViewById<RecyclerView>(R.id.recycler_view).adapter as HomeAdvAdapter
            // Card types in adapter order; getItem is expected to be non-null for every position.
            fun types() = (0 until cards.itemCount).map { cards.getItem(it)!!.cardType }
            // the guide card (103) takes the place of the banner card (95)
            FakeCloud.await { idle(50); 103 in types() || 95 in types() }
            // Filtering to the two types shows that the guide card appears exactly once and the
            // banner not at all.
            assertEquals(listOf(103), types().filter { it == 103 || it == 95 })
        }
    }
}
