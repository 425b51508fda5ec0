/*
 * Checks the data point dashboard card with card type 9, in its full-row style 3 and half-width
 * style 2. It also checks that a live home showing such a card stops reloading the card list once
 * things settle. showCard binds a fixed two-page card straight through the card service, with a
 * proxy controller that records the arguments of onClicked. The last test runs the whole launcher
 * against a FakeCloud card list whose point value differs from what the device reports.
 */
package com.calverex.smart.home.adv.card

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.LauncherActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.DeviceDpDataPageBean
import com.calverex.smart.home.adv.api.bean.DpDashBoardCardBean
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.dropHomeModelRepo
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.FakeCloud
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class HomeDpDashBoardCardTest {
    /**
     * One data point with a fixed dp id, name and room; only the device, value and unit vary.
     */
    private fun point(device: String, value: String, unit: String) = DeviceDpDataCardBean().apply {
        deviceId = device; dpId = 1; dpName = "Temp"; roomName = "Kitchen"; dpValue = value; dpValueUnit = unit
    }

    /**
     * Builds the card view for a style and binds two pages: page 0 holds d1 (23 °C) and d2 (on, no
     * unit), and page 1 holds d3 (7).
     */
    private fun showCard(style: Int, clicked: MutableList<Any?>): View {
        // Keeps the first argument of each onClicked call; every other controller call is ignored
        // and returns null.
        val controller = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICardActionController::class.java)) { _, method, args ->
            if (method.name == "onClicked") clicked.add(args[0])
            null
        } as ICardActionController
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // The view type is 900 plus the style; the card bound below has type 9 and the same style.
        val handler = serviceOf(AbsHomeAdvCardService::class)!!.createViewControllerEx(900 + style, controller, false, false)!!
        val container = FrameLayout(activity)
        activity.addContentView(container, ViewGroup.LayoutParams(1080, 1920))
        val view = handler.createAndAddChild(container, ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT))
        val pages = listOf(
            DeviceDpDataPageBean(4L, 0, listOf(point("d1", "23", "°C"), point("d2", "on", ""))),
            DeviceDpDataPageBean(4L, 1, listOf(point("d3", "7", ""))),
        )
        // Card id 4 with no content id; both pages carry the same id 4.
        handler.bindView(0, view, HomeCardData(9, style, 4L, null).apply { data = DpDashBoardCardBean(4L, pages) }, null)
        // Runs queued main-looper work so the pages bind and lay out.
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    @Test
    fun fullRowDashboardCardShowsEachPagesDataPointsAndOpensTheDashboardOnTap() {
        val clicked = mutableListOf<Any?>()
        val pages = showCard(3, clicked).findViewById<RecyclerView>(R.id.rv_dp_dashboard_pages)
        assertEquals(2, pages.adapter!!.itemCount)
        // In this style, page 0 is itself a RecyclerView of data point cells.
        val row = pages.getChildAt(0) as RecyclerView
        // Waits until both of page 0's points are laid out.
        FakeCloud.await { row.childCount == 2 }
        val cell = row.getChildAt(0)
        assertEquals("23", cell.findViewById<TextView>(R.id.tvDpValue).text.toString())
        assertEquals("°C", cell.findViewById<TextView>(R.id.tvDpValueUnit).text.toString())
        assertEquals("Temp", cell.findViewById<TextView>(R.id.tvDpName).text.toString())
        // d2 has an empty unit, so its unit view is hidden.
        assertEquals(View.GONE, row.getChildAt(1).findViewById<View>(R.id.tvDpValueUnit).visibility)

        cell.performClick()
        // A tap on a cell reports the whole card, id 4, exactly once.
        assertEquals(4L, (clicked.single() as HomeCardData).cardId)
    }

    @Test
    fun halfWidthDashboardCardShowsOnePointAPageWithItsRoom() {
        val clicked = mutableListOf<Any?>()
        val pages = showCard(2, clicked).findViewById<RecyclerView>(R.id.rv_dp_dashboard_pages)
        // In this style each page shows a single point, so page 0 shows d1 together with its room.
        val page = pages.getChildAt(0)
        assertEquals("23", page.findViewById<TextView>(R.id.tvDpValue).text.toString())
        assertEquals("°C", page.findViewById<TextView>(R.id.tvDpValueUnit).text.toString())
        assertEquals("Kitchen", page.findViewById<TextView>(R.id.tvDpSubName).text.toString())

        // a tap inside the page's inner layout opens the dashboard too
        val inner = page.findViewById<View>(R.id.ll_dp_dashboard_medium)
        // A down/up pair 50 ms apart at (5, 5) inside the inner layout, then 500 ms of idling so
        // any posted click can run.
        val t = SystemClock.uptimeMillis()
        inner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        inner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(4L, (clicked.single() as HomeCardData).cardId)
    }

    @Test
    fun aBoardShowingItsDevicesOwnValueLoadsTheHomeCardsOnce() {
        dropHomeModelRepo()
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 6651L; isAdmin = true
            // d1 is online and reports true for dp 1.
            deviceList = arrayListOf(DeviceBean().apply { devId = "d1"; isOnline = true; dps = mapOf("1" to true) })
        })
        PreferencesUtil.set("current_home_id", 6651L)
        // the cloud's point says 23 while the device reports true
        val point = mapOf("deviceId" to "d1", "dpId" to 1, "dpName" to "Temp", "dpValue" to "23")
        // A full-row dashboard card (type 9, style 3) holding the single point.
        val board = mapOf("cardId" to 1L, "cardType" to 9, "cardStyle" to 3, "cardInfo" to mapOf("dataPointList" to listOf(point)))
        FakeCloud(mapOf("m.life.app.home.page.card.list" to listOf(board))).use { cloud ->
            val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
            val list = controller.get().findViewById<RecyclerView>(R.id.recycler_view)
            val idle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
            // Waits until the shown value is the device's own "true" and not the cloud's "23".
            FakeCloud.await { idle(); list.findViewById<TextView>(R.id.tvDpValue)?.text.toString() == "true" }
            // Idles the looper 20 times with 10 ms real sleeps between, so background work can
            // land, then counts card list requests.
            fun loads(): Int { repeat(20) { idle(); Thread.sleep(10) }; return cloud.calls.count { it.getString("a") == "m.life.app.home.page.card.list" } }
            val settled = loads()
            // A second settle round adds no requests, so showing the device value does not trigger
            // further card loads.
            assertEquals(settled, loads())
            controller.pause().stop().destroy()
        }
    }
}
