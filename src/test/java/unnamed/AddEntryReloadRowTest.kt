package unnamed

import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.add.AddEntryActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.HomeModel
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.runOnWorkThread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class AddEntryReloadRowTest {
    private val CARD_ROW = 0
    private val RELOAD_ROW = 1

    @Test
    fun emptyTabsReloadRowAsksTheCloudAgain() {
        // The page shows the home's cards chosen, and HomeModel's list outlives each test (other tests fill it,
        // some on its work thread): start from none, after any such add.
        CountDownLatch(1).also { done -> runOnWorkThread { HomeModel.list.clear(); done.countDown() } }.await()
        serviceOf(AbsHomeAdvCardService::class)!!.onHomeFragmentCreated(Fragment())
        // No cloud: the common tab gets no cards and shows the reload row alone.
        val intent = Intent(RuntimeEnvironment.getApplication(), AddEntryActivity::class.java)
            .putExtra("data", arrayListOf<AddEntryBean>())
        val activity = Robolectric.buildActivity(AddEntryActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val pages = activity.findViewById<ViewPager2>(R.id.pager).getChildAt(0) as RecyclerView
        val list = (pages.getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
        assertEquals(RELOAD_ROW, list.adapter!!.getItemViewType(0))
        // The page's loading view, shown when the page took its tab, is gone: it would cover the row.
        assertEquals(android.view.View.GONE, (pages.getChildAt(0) as ViewGroup).findViewById<android.view.View>(R.id.progress).visibility)

        FakeCloud(mapOf("m.life.app.card.meta.data.list" to listOf(mapOf("type" to 2, "contentId" to "w9")))).use { cloud ->
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.reset).performClick()
            FakeCloud.await { list.adapter!!.getItemViewType(0) == CARD_ROW }
            assertEquals(1, list.adapter!!.itemCount)
            assertEquals(listOf(1), cloud.calls.map { it.getJSONObject("postData").getIntValue("classify") })
        }
    }
}
