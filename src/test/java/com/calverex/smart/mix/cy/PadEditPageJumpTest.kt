package com.calverex.smart.mix.cy

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.LauncherActivity
import com.calverex.smart.R
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.adv.HomeAdvEditActivity
import com.calverex.smart.home.adv.HomeModel
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.FakeCloud
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw800dp-w800dp-h1280dp")
class PadEditPageJumpTest {

    @Test
    fun onAPadTheEditPageGlidesToTheHomesCardAtItsDistanceFromTheTop() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 6641L; isAdmin = true })
        PreferencesUtil.set("current_home_id", 6641L)
        val cards = (1..60L).map { mapOf("cardId" to it, "cardType" to 4, "cardStyle" to 1, "cardContentId" to "s$it", "cardName" to "Scene $it") }
        FakeCloud(mapOf("m.life.app.home.page.card.list" to cards)).use {
            Robolectric.buildActivity(LauncherActivity::class.java).setup()
            FakeCloud.await { HomeModel.getCardList().count { it.isServerType } == 60 }
            // what the home's editHome hands over: the card at the top and its distance from it
            val intent = Intent(RuntimeEnvironment.getApplication(), HomeAdvEditActivity::class.java)
                .putExtra("index", 12).putExtra("distance", 20)
            val edit = Robolectric.buildActivity(HomeAdvEditActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val list = edit.findViewById<RecyclerView>(R.id.recycler_view)
            assertEquals(20, list.findViewHolderForAdapterPosition(12)!!.itemView.top - list.paddingTop)
        }
    }
}
