/*
 * Covers three UI behaviours: how RecyclerListView updates a number row, the power-mode row on the
 * camera settings list, and the text copied from the mini-app info page under a gray feature
 * switch. views flattens a view tree depth-first, parent before children. Two of the tests use it
 * to find a RecyclerView and its TextViews without ids.
 */
package unnamed

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.ipc.panelmore.activity.SettingListActivity
import com.calverex.smart.sdk.bean.DeviceBean
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.more.GZLMiniAppBasicInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Number rows of a UI spec list, the camera's power-mode row, the mini-app launcher gray switch. */
@RunWith(RobolectricTestRunner::class)
class RowsAndSwitchesTest {

    /**
     * Recurses through each ViewGroup's children in index order, so the result starts with the
     * view itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun aNumberRowWhoseNumberChangesIsRedrawnInPlace() {
        val list = RecyclerView(RuntimeEnvironment.getApplication())
        val rows = RecyclerListView().apply { setupAdapter(list, emptyList()) }
        // This first update fills the adapter before the observer is attached, so only the second
        // update's notifications are recorded.
        rows.updateItems(listOf(NumberTextItem("n1", "Lamps", 2), NumberTextItem("n2", "Fans", 1)))
        val events = mutableListOf<String>()
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { events += "changed $positionStart x$itemCount" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted $positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "removed $positionStart" }
        })
        // Only n1's number changes, from 2 to 3. The expected single event is therefore a change
        // at position 0 for one item, with no removal or insertion.
        rows.updateItems(listOf(NumberTextItem("n1", "Lamps", 3), NumberTextItem("n2", "Fans", 1)))
        assertEquals(listOf("changed 0 x1"), events)
    }

    @Test
    fun theCamerasPowerModeRowNamesItsMode() {
        // The camera is online with power_mode "1"; the row is expected to show "Plugged in" next
        // to "Power mode".
        val camera = DeviceBean().apply { devId = "pm1"; isOnline = true; dps = mutableMapOf<String, Any>("power_mode" to "1") }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 76; deviceList = listOf(camera) })
        val app = RuntimeEnvironment.getApplication()
        // The route name is the activity's simple class name, with the camera uuid pm1 as an
        // extra. The started intent is then used to build the screen.
        Router2.open(Router2.buildRoute(app, SettingListActivity::class.java.simpleName)
            .withExtras(Bundle().apply { putString("extra_camera_uuid", "pm1") }))
        val screen: Activity = Robolectric.buildActivity(SettingListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = views(screen.window.decorView).filterIsInstance<RecyclerView>().first().apply {
            // Raw ints passed as measure specs carry no mode bits, so they act as UNSPECIFIED
            // specs of size 1080 and 1920.
            measure(1080, 1920)
            layout(0, 0, 1080, 1920)
        }
        // Empty TextViews are dropped, leaving the row's title and value.
        val shown = views(list).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }
        assertEquals(listOf("Power mode", "Plugged in"), shown)
    }

    @Test
    fun theLauncherGraySwitchShowsOnTheMiniAppInfoPage() {
        val app = RuntimeEnvironment.getApplication()
        // commit writes the gray strategy synchronously, before the page is launched.
        // launcherV2Gray true is expected to add a "Launcher: v2" line to the copied info.
        app.getSharedPreferences("feature_switch", Context.MODE_PRIVATE).edit()
            .putString("miniApp:AndroidGrayStrategy", "{\"launcherV2Gray\":true}").commit()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GZLMiniAppBasicInfoActivity.launchFromInfo(host, MiniAppInfo().apply { miniProgramId = "m1" }, null, null, null)
        val page = Robolectric.buildActivity(GZLMiniAppBasicInfoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        page.findViewById<View>(IdRes4.basicInfoCopy).performClick()
        val copied = (page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The copied text is passed as the assertion message, so a failure shows what was actually
        // copied.
        assertTrue(copied, copied.lines().contains("Launcher: v2"))
    }
}
