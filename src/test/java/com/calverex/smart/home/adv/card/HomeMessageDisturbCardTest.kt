package com.calverex.smart.home.adv.card

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.LauncherActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.data.MessageDisturbDataSource
import com.calverex.smart.home.adv.dropHomeModelRepo
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.FakeCloud

@RunWith(RobolectricTestRunner::class)
class HomeMessageDisturbCardTest {

    @Test
    fun theLargeCardShowsTheFirstThreeFetchedPeriodsAndTheFirstOneOn() {
        // the data source is one per process: a home page another test left open keeps it from
        // fetching for a new one (an app has one home page's worth at a time)
        MessageDisturbDataSource::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        dropHomeModelRepo()
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 6681L; isAdmin = true })
        PreferencesUtil.set("current_home_id", 6681L)
        val periods = (1..5).map { mapOf("id" to it, "startTime" to "2$it:00", "endTime" to "0$it:00", "loops" to "1111111", "open" to (it == 2)) }
        FakeCloud(mapOf(
            "m.life.app.home.page.card.list" to listOf(mapOf("cardId" to 1, "cardType" to 13, "cardStyle" to 3, "cardContentId" to "dnd")),
            "m.life.app.message.nodisturb.list" to periods,
        )).use {
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()
            val list = launcher.get().findViewById<RecyclerView>(R.id.recycler_view)
            fun card() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<LinearLayout>(R.id.ll_periods) != null }
            FakeCloud.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); (card()?.findViewById<LinearLayout>(R.id.ll_periods)?.childCount ?: 0) > 0 }

            // the cloud lists five periods: the card shows three
            val rows = card()!!.findViewById<LinearLayout>(R.id.ll_periods)
            assertEquals(listOf("21:00-01:00 Off", "22:00-02:00 On", "23:00-03:00 Off"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() })
            assertEquals("22:00-02:00", card()!!.findViewById<TextView>(R.id.tv_content).text.toString())
            launcher.pause().stop().destroy()
        }
    }
}
