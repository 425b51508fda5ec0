/*
 * Covers cards built without cloud data, and the touch routing of reco cards. It checks the error
 * card's retry, the footer's edit-home action, the reco slots card's default title, its click and
 * quick-add reporting, the empty-home card, and the deepest view reported by InterceptFrameLayout.
 * Cards are built through AbsHomeAdvCardService with a reflective proxy ICardActionController that
 * records each call's method name and arguments, so assertions compare exact call sequences.
 * Touches are synthesized as down/up MotionEvent pairs, and the main looper is idled by hand.
 */
package com.calverex.smart.home.adv.card

import android.content.pm.ApplicationInfo
import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import com.calverex.smart.home.adv.widget.InterceptFrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.LauncherActivity
import com.calverex.smart.add.AddEntryActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import unnamed.FakeCloud
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.dropHomeModelRepo
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HomeErrorFooterCardsTest {

    @Test
    fun errorRetriesThroughLoadingAndFooterOpensHomeEditing() {
        val calls = mutableListOf<String>()
        // Records each call as name(args), or just the name when there are no arguments, so order
        // and arguments are compared as strings.
        val controller = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICardActionController::class.java)) { _, m, args ->
            calls += m.name + (args?.joinToString(",", "(", ")") ?: "")
            null
        } as ICardActionController
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val service = serviceOf(AbsHomeAdvCardService::class)!!
        val params = ViewGroup.LayoutParams(100, 100)

        val error = service.createViewControllerEx(9899, controller, false, false)!!
        // Tapping the error card's action switches to the loading state before asking for a
        // refresh.
        error.createAndAddChild(FrameLayout(activity), params).findViewById<View>(R.id.action).performClick()
        assertEquals(listOf("switchToLoadingState", "refresh"), calls)
        // The error card cannot be deleted.
        assertFalse(error.canDelete())

        calls.clear()
        val footer = service.createViewControllerEx(10099, controller, false, false)!!
        footer.createAndAddChild(FrameLayout(activity), params).findViewById<View>(R.id.edit_home).performClick()
        // The footer's edit action passes -1 for both arguments.
        assertEquals(listOf("editHome(-1,-1)"), calls)
        // The controller for view type 10299 is not deletable either.
        assertFalse(service.createViewControllerEx(10299, controller, false, false)!!.canDelete())
    }

    @Test
    fun recoSlotsCardShowsDefaultTitleForUnnamedSlots() {
        val controller = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICardActionController::class.java)) { _, _, _ -> null } as ICardActionController
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val service = serviceOf(AbsHomeAdvCardService::class)!!
        val card = HomeCardData(104, 5, 7L, "r1")

        // With no cloud reply, the source returns an empty bean: a blank title and no slots.
        val bean = service.getDataSource(104, 5)!!.queryContentData(card) as HomeRecoSlotsBean
        assertEquals("", bean.title)
        assertTrue(bean.slotsList.isEmpty())
        // A second query for an equal card yields a bean that isSameObject treats as the same.
        assertTrue(bean.isSameObject(service.getDataSource(104, 5)!!.queryContentData(HomeCardData(104, 5, 7L, "r1"))))

        card.data = bean
        val handler = service.createViewControllerEx(10405, controller, false, false)!!
        val view = handler.createAndAddChild(FrameLayout(activity), ViewGroup.LayoutParams(100, 100))
        handler.bindView(0, view, card, null)
        // An empty title is shown as the default text.
        assertEquals("Discover more", view.findViewById<TextView>(R.id.tv_reco_slots_title).text.toString())
    }

    @Test
    fun aHomeWithoutCardsShowsTheEmptyCardWhoseActionOpensTheCardPage() {
        // a home page an earlier test closed took the card kinds of the service HomeModel holds
        dropHomeModelRepo()
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 6661L; isAdmin = true })
        PreferencesUtil.set("current_home_id", 6661L)
        FakeCloud(mapOf("m.life.app.home.page.card.list" to emptyList<Any>())).use {
            val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
            // Returns the first visible view with the given id among the list's current children,
            // or null.
            fun shown(id: Int): TextView? = (0 until list.childCount).firstNotNullOfOrNull {
                list.getChildAt(it).findViewById<TextView>(id)?.takeIf { v -> v.isShown }
            }
            // no devices and no mixed home: the card offers adding a card
            val empty = activity.getString(R.string.home_adv_card_empty)
            // Idles 50 ms per check until the visible status text equals the empty-card string.
            FakeCloud.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); shown(R.id.status)?.text?.toString() == empty }
            assertEquals(activity.getString(R.string.home_adv_card_add), shown(R.id.action)!!.text.toString())
            shown(R.id.action)!!.performClick()
            // The action starts AddEntryActivity.
            assertEquals(AddEntryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
    }

    @Test
    fun aTapOnARecoSubCardReportsTheDeepestViewUnderIt() {
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // Builds a 100x100 card with a 30 px top margin: a plain 50 px view above a clickable 50
        // px TextView.
        val frame = LayoutInflater.from(activity).inflate(R.layout.home_adv_subcards_container_item, null) as InterceptFrameLayout
        val card = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val price = TextView(activity).apply { setOnClickListener { } }
        card.addView(View(activity), LinearLayout.LayoutParams(100, 50))
        card.addView(price, LinearLayout.LayoutParams(100, 50))
        frame.findViewById<FrameLayout>(R.id.container_card).addView(card, FrameLayout.LayoutParams(100, 100).apply { topMargin = 30 })
        val tapped = mutableListOf<View>()
        // Collects each view the frame reports for a tap.
        frame.onSideClickIntercept = { tapped += it }
        activity.addContentView(frame, ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT))
        shadowOf(Looper.getMainLooper()).idle()

        val now = SystemClock.uptimeMillis()
        // The tap at (20, 100) is expected to be reported as the clickable TextView, not the plain
        // view above it or the card.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, 100f, 0))
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20f, 100f, 0))
        assertEquals(listOf<View>(price), tapped)
    }

    @Test
    fun aTapOnARecoSlotReportsItsClickAndItsQuickAddButtonAddsIt() {
        val calls = mutableListOf<String>()
        // A HomeCardData argument is written as its content id, so a quickAdd call reads
        // quickAdd(0,s21).
        val controller = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICardActionController::class.java)) { _, m, args ->
            calls += m.name + (args?.joinToString(",", "(", ")") { (it as? HomeCardData)?.cardContentId ?: it.toString() } ?: "")
            null
        } as ICardActionController
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val activity = launcher.get()
        val service = serviceOf(AbsHomeAdvCardService::class)!!
        // The slot's rt id is expected to appear in the click report.
        val slot = HomeCardData(4, 1, 21L, "s21").apply { cardName = "Wake up"; utmRtId = "rt9" }
        val card = HomeCardData(104, 5, 7L, "r1").apply { data = HomeRecoSlotsBean("r1", "Picks", listOf(slot), false) }
        val handler = service.createViewControllerEx(10405, controller, false, false)!!
        val frame = FrameLayout(activity)
        val view = handler.createAndAddChild(frame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The frame joins the activity at 400x800 so the window locations used by tap are real.
        activity.addContentView(frame, ViewGroup.LayoutParams(400, 800))
        handler.bindView(0, view, card, null)
        shadowOf(Looper.getMainLooper()).idle()
        val item = view.findViewById<RecyclerView>(R.id.inner_rv_reco_slots).getChildAt(0) as ViewGroup
        // Taps the centre of target by sending events to the slot item, with coordinates made
        // relative to the item from both views' window locations.
        fun tap(target: View) {
            val at = IntArray(2).also { target.getLocationInWindow(it) }
            val from = IntArray(2).also { item.getLocationInWindow(it) }
            val x = (at[0] - from[0] + target.width / 2).toFloat()
            val y = (at[1] - from[1] + target.height / 2).toFloat()
            val now = SystemClock.uptimeMillis()
            item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            item.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // the tracker writes to the log, as in a debuggable build
        val flags = activity.applicationInfo.flags
        // The flag is restored before the test ends.
        activity.applicationInfo.flags = flags or ApplicationInfo.FLAG_DEBUGGABLE
        // Only the click and quick add messages logged under the HomeRecoSlots tag.
        fun reports() = ShadowLog.getLogsForTag("HomeRecoSlots").map { it.msg }.filter { it.startsWith("click") || it.startsWith("quick add") }
        ShadowLog.clear()

        tap(item.findViewById(R.id.container_card))
        // A card tap reports kind, id, a null currency and price, and the rt id, and makes no
        // quickAdd call.
        assertEquals(listOf("click kind=1 id=s21 currency=null price=null rt=rt9"), reports())
        assertTrue(calls.none { it.startsWith("quickAdd") })

        ShadowLog.clear()
        val quickAdd = item.findViewById<View>(R.id.stabled_item_quick_add)
        // The quick add button is shown for this slot.
        assertEquals(View.VISIBLE, quickAdd.visibility)
        quickAdd.performClick()
        assertEquals(listOf("quick add kind=1 id=s21"), reports())
        // quickAdd receives position 0 and the slot s21.
        assertEquals(listOf("quickAdd(0,s21)"), calls.filter { it.startsWith("quickAdd") })
        activity.applicationInfo.flags = flags
        launcher.pause().stop().destroy()
    }
}
