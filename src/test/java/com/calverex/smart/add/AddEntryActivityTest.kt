/*
 * Robolectric tests of AddEntryActivity, the page where cards are picked from tabs and handed back
 * on "complete". Each test builds the activity from an Intent whose "data" extra holds
 * AddEntryBean cards. It reaches the first tab's card list through the ViewPager2's internal
 * RecyclerView. Background work is awaited either with a CountDownLatch posted through
 * runOnWorkThread or with FakeCloud.await, which polls until rows or recorded requests reach a
 * count. FakeCloud answers the card-list and room-condition APIs and records each request; the
 * tests read "classify", "roomIds" and "gid" from those records. The filter tests share helpers
 * that open the page on home 7303 and tick its one room.
 */
package com.calverex.smart.add

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.HomeModel
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.runOnWorkThread
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.adv.api.bean.add.AddEntryBean
import com.calverex.smart.home.adv.api.ui.HomeCardData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FakeCloud
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class AddEntryActivityTest {

    /**
     * The !! makes a view missing from the layout fail the test at once with a null-pointer error.
     */
    private fun view(activity: Activity, id: Int): View = activity.findViewById<View>(id)!!

    @Test
    fun pickerShowsTwoTabsWithoutScenesAndCompleteClosesWithOk() {
        // HomeModel's card list outlives each test (other tests fill it on its work thread): start from none.
        CountDownLatch(1).also { done -> runOnWorkThread { HomeModel.list.clear(); done.countDown() } }.await()
        // The selected card counts as already on the home; only the unselected one is expected as
        // a row (itemCount 1 below).
        val onHome = AddEntryBean(HomeCardData(7, 1, 1L, "d1")).apply { selected = true }
        val removed = AddEntryBean(HomeCardData(2, 1, 2L, "w1"))
        val intent = Intent(RuntimeEnvironment.getApplication(), AddEntryActivity::class.java)
            .putExtra("data", arrayListOf(onHome, removed))
        val activity = Robolectric.buildActivity(AddEntryActivity::class.java, intent).setup().get()
        // Runs work posted to the main looper during setup before the tab state is checked.
        shadowOf(Looper.getMainLooper()).idle()

        // With the scene tab gone, two tabs remain and the common tab starts selected.
        assertEquals(View.GONE, view(activity, R.id.tab_scene).visibility)
        assertTrue(view(activity, R.id.tab_normal).isSelected)
        assertFalse(view(activity, R.id.tab_device).isSelected)
        // The common tab lists the removed card, not chosen; a tap chooses it.
        val rows = (view(activity, R.id.pager) as androidx.viewpager2.widget.ViewPager2)
            .getChildAt(0) as RecyclerView
        // The ViewPager2's only child is its internal RecyclerView; that view's first child is the
        // page for tab 0, whose first child is the card list.
        val page = rows.getChildAt(0) as android.view.ViewGroup
        val list = page.getChildAt(0) as RecyclerView
        assertEquals(1, list.adapter!!.itemCount)
        // A view holder exists here only because setup() has already laid the list out.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(removed.selected)

        view(activity, R.id.complete).performClick()
        assertTrue(activity.isFinishing)
        // Finishing with RESULT_OK is what the caller reads as the picks being confirmed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun completeKeepsTheChosenCardInTheHomesSavedCards() {
        // Same reset as the first test, so cards left by other tests do not count.
        CountDownLatch(1).also { done -> runOnWorkThread { HomeModel.list.clear(); done.countDown() } }.await()
        val chosen = AddEntryBean(HomeCardData(2, 1, 2L, "w1")).apply { selected = true }
        val intent = Intent(RuntimeEnvironment.getApplication(), AddEntryActivity::class.java)
            .putExtra("data", arrayListOf(chosen))
        val activity = Robolectric.buildActivity(AddEntryActivity::class.java, intent).setup().get()
        view(activity, R.id.complete).performClick()
        // The chosen cards are added on the work thread.
        CountDownLatch(1).also { done -> runOnWorkThread { done.countDown() } }.await()
        // The saved cards are keyed per home, so the current home id is needed to build the key.
        val homeId = serviceOf<AbsFamilyService>()!!.getCurrentHomeId()
        // The stored value is searched for the quoted content id; ?.contains gives null for a
        // missing key, and assertEquals(true, …) then fails instead of throwing.
        assertEquals(true, PreferencesUtil.getString("homeadv-$homeId")?.contains("\"w1\""))
    }

    /** Rows of the list that are cards not chosen: the cloud's offers (the home's own cards come chosen). */
    private fun offeredRows(list: RecyclerView): Int = list.adapter!!.let { a ->
        (0 until a.itemCount).count { i ->
            a.getItemViewType(i) == 0 && !a.createViewHolder(list, 0).also { a.bindViewHolder(it, i) }
                .itemView.findViewById<View>(R.id.status).isSelected
        }
    }

    @Test
    fun theCloudsAddableCardsOfKindsTheHomeShowsJoinTheirTab() {
        // Called with a bare Fragment before the page is built, so the kinds the home registers
        // are known when cloud cards are sorted into tabs.
        serviceOf(AbsHomeAdvCardService::class)!!.onHomeFragmentCreated(Fragment())
        // Kind 2 is a small card the home registers; kind 11 is none of its kinds. Both go to the common tab.
        val offered = listOf(mapOf("type" to 2, "contentId" to "w9"), mapOf("type" to 11, "contentId" to "x1"))
        // use closes the fake when the block ends, whatever the outcome.
        FakeCloud(mapOf("m.life.app.card.meta.data.list" to offered)).use { cloud ->
            val intent = Intent(RuntimeEnvironment.getApplication(), AddEntryActivity::class.java)
                .putExtra("data", arrayListOf<AddEntryBean>())
            val activity = Robolectric.buildActivity(AddEntryActivity::class.java, intent).setup().get()
            val pages = (view(activity, R.id.pager) as androidx.viewpager2.widget.ViewPager2).getChildAt(0) as RecyclerView
            val list = (pages.getChildAt(0) as android.view.ViewGroup).getChildAt(0) as RecyclerView
            // Ready once an offered row shows and three card-list requests are recorded; calls is
            // read under its lock because requests are recorded off the test thread.
            FakeCloud.await { offeredRows(list) > 0 && synchronized(cloud.calls) { cloud.calls.size } == 3 }

            // Exactly one offered row shows although the cloud answered with two cards.
            assertEquals(1, offeredRows(list))
            val tabs = synchronized(cloud.calls) { cloud.calls.map { it.getJSONObject("postData").getIntValue("classify") } }
            // One request per tab, classify 1, 2 and 3; they may arrive in any order, hence
            // sorted().
            assertEquals(listOf(1, 2, 3), tabs.sorted())
        }
    }

    /**
     * The card-list API name; used to tell card requests apart from the room-condition request.
     */
    private val cards = "m.life.app.card.meta.data.list"
    /**
     * Two cards of kind 2, so a fully loaded common tab has two offered rows.
     */
    private val offered = listOf(mapOf("type" to 2, "contentId" to "w9"), mapOf("type" to 2, "contentId" to "w8"))
    /**
     * One room with id "1"; it becomes the only checkbox in the filter dialog.
     */
    private val rooms = mapOf("rooms" to listOf(mapOf("id" to "1", "name" to "Kitchen")))

    /** The page opened on home 7303 with the "data" cards; its common list once the three tabs have loaded. */
    private fun openFilterPage(cloud: FakeCloud, data: ArrayList<AddEntryBean>): Pair<AddEntryActivity, RecyclerView> {
        serviceOf(AbsHomeAdvCardService::class)!!.onHomeFragmentCreated(Fragment())
        // Registers home 7303 and makes it current, so the room request carries gid 7303.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 7303L })
        PreferencesUtil.set("current_home_id", 7303L)
        val intent = Intent(RuntimeEnvironment.getApplication(), AddEntryActivity::class.java).putExtra("data", data)
        val activity = Robolectric.buildActivity(AddEntryActivity::class.java, intent).setup().get()
        val list = ((view(activity, R.id.pager) as androidx.viewpager2.widget.ViewPager2).getChildAt(0) as RecyclerView)
            .let { (it.getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView }
        // Ready once both offered cards show and each of the three tabs has asked for cards.
        FakeCloud.await { offeredRows(list) == 2 && cloud.calls.count { it.getString("a") == cards } == 3 }
        return activity to list
    }

    /** Opens the filter row's dialog and taps its one room; returns the dialog's confirm button. */
    private fun tapTheRoom(activity: AddEntryActivity): View {
        view(activity, R.id.filter_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The filter dialog is found by the tag it was shown under.
        val dialog = activity.supportFragmentManager.findFragmentByTag("DeviceFilterFragment") as DialogFragment
        // Waits for two children in the conditions container; single() below then requires exactly
        // one of them to be a CheckBox.
        FakeCloud.await { dialog.view?.findViewById<ViewGroup>(R.id.conditions)?.childCount == 2 }
        dialog.requireView().findViewById<ViewGroup>(R.id.conditions).children.filterIsInstance<CheckBox>().single().performClick()
        return dialog.requireView().findViewById(R.id.confirm)
    }

    @Test
    fun filterRowsConditionsChosenOnTheDeviceTabLoadEachTabAgain() {
        // The Triple carries the activity, list and confirm button out of the first fake, so the
        // later steps run against a second fake with a different answer.
        val (activity, list, confirm) = FakeCloud(mapOf(cards to offered, "m.life.app.search.condition.list" to rooms)).use { cloud ->
            val (activity, list) = openFilterPage(cloud, arrayListOf())
            assertEquals(View.VISIBLE, view(activity, R.id.filter_container).visibility)
            // Conditions are chosen while the device tab is selected, yet the common tab's query
            // is checked below.
            view(activity, R.id.tab_device).performClick()
            val confirm = tapTheRoom(activity)
            // The only request that is not for cards is the room list, and it carries the current
            // home id.
            assertEquals(7303L, cloud.calls.single { it.getString("a") != cards }.getLongValue("gid"))
            Triple(activity, list, confirm)
        }
        // The new fake returns only w9, so a reloaded common tab shows one offered row.
        FakeCloud(mapOf(cards to offered.take(1))).use { cloud ->
            confirm.performClick()
            view(activity, R.id.tab_normal).performClick()
            // Confirming reloads all three tabs: three card requests against the new fake.
            FakeCloud.await { offeredRows(list) == 1 && cloud.calls.size == 3 }
            val query = cloud.calls.single { it.getJSONObject("postData").getIntValue("classify") == 1 }.getJSONObject("postData")
            // The common tab's query carries the ticked room's id.
            assertEquals(listOf("1"), query.getJSONArray("roomIds").map { it.toString() })
        }
        // The badge shows the number of chosen conditions, and the status line is formatted with
        // that same count.
        assertEquals("1", activity.findViewById<TextView>(R.id.imv_filter_count).text.toString())
        assertEquals(activity.getString(R.string.home_adv_card_filter_result, 1), activity.findViewById<TextView>(R.id.status).text.toString())
    }

    @Test
    fun untickingTheOnlyConditionListsTheTabAsBeforeAnyChoice() {
        val onHome = AddEntryBean(HomeCardData(2, 1, 2L, "w1")).apply { selected = true }
        FakeCloud(mapOf(cards to offered, "m.life.app.search.condition.list" to rooms)).use { cloud ->
            val (activity, list) = openFilterPage(cloud, arrayListOf(onHome))
            // Row count before any choice, including the home's own card w1.
            val all = list.adapter!!.itemCount
            // Tick the room and confirm (the home's own card w1 is not in the cloud's answer), then untick it and confirm.
            for (shown in listOf(2, all)) {
                tapTheRoom(activity).performClick()
                FakeCloud.await { list.adapter!!.itemCount == shown }
            }
            // Waits for six card-list requests in total, the three made on opening included.
            FakeCloud.await { cloud.calls.count { it.getString("a") == cards } == 6 }
            // With no condition chosen, the count badge is hidden.
            assertEquals(View.GONE, view(activity, R.id.imv_filter_count).visibility)
        }
    }
}
