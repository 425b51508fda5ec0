/*
 * Exercises home cards whose content comes from the cloud: the AI buds and translate cards,
 * do-not-disturb, the activation tip, AI protect and the AI reminder. Each test makes an admin
 * home current, starts a FakeCloud with canned replies keyed by API name and launches
 * LauncherActivity. It then reads the card data sources of AbsHomeAdvCardService, or the card
 * managers, directly. Because data arrives only after an asynchronous cloud reply, most checks
 * poll with FakeCloud.await. Some tests also inspect the recorded cloud calls to check the
 * parameters that were sent.
 */
package com.calverex.smart.home.adv.card

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.calverex.smart.LauncherActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.card_activation_data.ActivationViewModel
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.AiThirdBudsDataBean
import com.calverex.smart.home.adv.api.bean.HomeAdvDisturbBean
import com.calverex.smart.home.adv.api.event.HomeOnlyCardRefreshEvent
import com.calverex.smart.home.adv.api.service.AbsHomeAdvCardService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.card.buds.AiThirdBudsVM
import com.calverex.smart.home.adv.data.AiThirdBudsDataSource
import com.calverex.smart.home.adv.data.DoNotDisturbViewModel
import com.calverex.smart.home.adv.data.HomeActivationTipBean
import com.calverex.smart.home.adv.data.getDisturbCardSubDataBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.mix.cy.MixHomeAdvFragment
import com.calverex.smart.sdk.ThingSdk
import java.lang.reflect.Proxy
import com.calverex.smart.home.adv.card.aiprotect.AiProtectCardManager
import com.calverex.smart.home.adv.card.remind.AIRemindBusiness
import com.calverex.smart.home.adv.card.remind.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.FakeCloud

@RunWith(RobolectricTestRunner::class)
class HomeAiAndTipCardsTest {

    private fun card(id: Long, type: Int, style: Int, content: String) =
        mapOf("cardId" to id, "cardType" to type, "cardStyle" to style, "cardContentId" to content, "cardName" to "card $id")

    /**
     * A quick widget entry for the translate reply, named w<n> with its own link.
     */
    private fun widget(n: Int) = mapOf("name" to "w$n", "linkUrl" to "https://ai.example/w$n")

    /**
     * Stores an admin home and marks it current in preferences, so requests and view models use
     * this id.
     */
    private fun home(id: Long) {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = id; isAdmin = true })
        PreferencesUtil.set("current_home_id", id)
    }

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * Depth-first search for the MixHomeAdvFragment: this manager's fragments first, then each
     * fragment's child manager; returns null if none is found.
     */
    private fun FragmentManager.homeFragment(): Fragment? =
        fragments.firstOrNull { it is MixHomeAdvFragment } ?: fragments.firstNotNullOfOrNull { it.childFragmentManager.homeFragment() }

    @Test
    fun budsAndTranslateCardsShowTheCloudContentOfTheHomeViewModelAndOpenTheirPages() {
        home(6621L)
        // Replies for the buds and translate APIs; the translate reply carries three quick
        // widgets.
        val replies = mapOf(
            AiThirdBudsVM.API_BUDS to mapOf("name" to "Buds X", "homeUrl" to "https://ai.example/buds"),
            AiThirdBudsVM.API_TRANSLATE to mapOf("name" to "Translate", "homeUrl" to "https://ai.example/tr", "quickWidgets" to (1..3).map { widget(it) }),
        )
        FakeCloud(replies).use {
            val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            val service = serviceOf(AbsHomeAdvCardService::class)!!
            // The local card name is what the first query returns, before any cloud reply.
            val buds = HomeCardData(14, 2, 1L, "b1").apply { cardName = "card 1" }
            val translate = HomeCardData(18, 3, 2L, "t1")
            // a card first shows its own record, then what the cloud says
            assertEquals("card 1", (service.getDataSource(14, 2)!!.queryContentData(buds) as AiThirdBudsDataBean).cardName)
            // The first query only starts the fetch; the awaits below query again until the cloud
            // names are in place.
            service.getDataSource(18, 3)!!.queryContentData(translate)
            FakeCloud.await { (service.getDataSource(18, 3)!!.queryContentData(translate) as AiThirdBudsDataBean).cardName == "Translate" }
            FakeCloud.await { (service.getDataSource(14, 2)!!.queryContentData(buds) as AiThirdBudsDataBean).cardName == "Buds X" }

            // the card opens its page, a quick widget its own link
            val action = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICardActionController::class.java)) { _, _, _ -> null } as ICardActionController
            // Creates the controller for the view type, adds its view to a 1080x1920 container in
            // the activity, fills the card's data from its data source, binds it, then idles the
            // looper so binding and layout finish.
            fun show(viewType: Int, data: HomeCardData): View {
                val handler = service.createViewControllerEx(viewType, action, false, false)!!
                val container = FrameLayout(activity)
                activity.addContentView(container, ViewGroup.LayoutParams(1080, 1920))
                val view = handler.createAndAddChild(container, ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT))
                handler.bindView(0, view, data.apply { this.data = service.getDataSource(cardType, cardStyle)!!.queryContentData(this) }, null)
                shadowOf(Looper.getMainLooper()).idle()
                return view
            }
            val budsView = show(1402, buds)
            assertEquals("Buds X", budsView.findViewById<TextView>(R.id.tvName).text.toString())
            // Clicking the buds card starts an activity whose data is the buds homeUrl.
            budsView.performClick()
            assertEquals("https://ai.example/buds", shadowOf(activity).nextStartedActivity.dataString)
            val translateView = show(1803, translate)
            val pager = translateView.findViewById<ViewPager2>(R.id.viewPager)
            // Three quick widgets give two pager pages.
            assertEquals(2, pager.adapter!!.itemCount)
            // two dots of the default indicator style (6dp, 4dp gaps before, between and after)
            val dots = translateView.findViewById<View>(R.id.indicator)
            val dp = activity.resources.displayMetrics.density
            assertEquals(View.VISIBLE, dots.visibility)
            // Expected width: 2 × 6 dp dots + 3 × 4 dp gaps = 24 dp, and height is one dot, 6 dp;
            // each value is converted to pixels and truncated.
            assertEquals((24 * dp).toInt() to (6 * dp).toInt(), dots.measuredWidth to dots.measuredHeight)
            // Pager pages bind after layout, so this waits for w1; the click then goes to the
            // text's parent, not to the TextView.
            FakeCloud.await { pager.withText("w1") != null }
            (pager.withText("w1")!!.parent as View).performClick()
            assertEquals("https://ai.example/w1", shadowOf(activity).nextStartedActivity.dataString)

            // both kinds share the home fragment's view model; without a fragment there is no data
            val vm = ViewModelProvider(activity.supportFragmentManager.homeFragment()!!)[AiThirdBudsVM::class.java]
            assertEquals("Translate", (vm.getAiTranslateData(translate) as AiThirdBudsDataBean).cardName)
            assertNull(AiThirdBudsDataSource(null).queryContentData(translate))
        }
    }

    @Test
    fun doNotDisturbCardListsThreePeriodsFetchedOnCardRefresh() {
        home(6622L)
        // Period n starts at "2n:00", so period 2 starts at 22:00 and is the only open one.
        fun period(id: Long, open: Boolean) = mapOf("id" to id, "startTime" to "2$id:00", "endTime" to "07:00", "open" to open)
        // Mutable so that the list reply can be swapped later in the test.
        val replies = mutableMapOf<String, Any?>(DoNotDisturbViewModel.API_LIST to (1L..5L).map { period(it, it == 2L) })
        FakeCloud(replies).use {
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()
            val source = serviceOf(AbsHomeAdvCardService::class)!!.getDataSource(13, 3)!!
            val large = HomeCardData(13, 3, 3L, "dnd")
            // the source is shared by the home pages: a card refresh fetches the periods whatever came first
            ThingSdk.getEventBus().post(HomeOnlyCardRefreshEvent())
            // Waits until all five periods are in the large card's bean.
            FakeCloud.await { (source.queryContentData(large) as HomeAdvDisturbBean).noDisturbUIBeans?.size == 5 }
            val bean = source.queryContentData(large) as HomeAdvDisturbBean
            // The content shows the single open period, 22:00 to 07:00.
            assertEquals("22:00-07:00", bean.content)
            // From five periods the card's sub-data holds three entries, indexed 0, 1 and 2.
            assertEquals(listOf(0, 1, 2), bean.getDisturbCardSubDataBean()!!.map { it.index })
            // A style 1 card of the same type gets the fixed name from the same source.
            assertEquals("Do not disturb", (source.queryContentData(HomeCardData(13, 1, 4L, "dnd")) as HomeAdvDisturbBean).name)

            // With only one closed period, the next refresh must turn the content into "Off".
            replies[DoNotDisturbViewModel.API_LIST] = listOf(period(9L, false))
            ThingSdk.getEventBus().post(HomeOnlyCardRefreshEvent())
            FakeCloud.await { (source.queryContentData(large) as HomeAdvDisturbBean).content == "Off" }
            // Ends the launcher's lifecycle so it does not carry into later tests.
            launcher.pause().stop().destroy()
        }
    }

    @Test
    fun activationTipCarriesTheDevicesTheCloudReportsForTheHome() {
        home(6623L)
        FakeCloud(mapOf(ActivationViewModel.API_LIST to mapOf("show" to true, "devices" to listOf(mapOf("devId" to "d1"))))).use { cloud ->
            Robolectric.buildActivity(LauncherActivity::class.java).setup()
            val source = serviceOf(AbsHomeAdvCardService::class)!!.getDataSource(94, 99)!!
            FakeCloud.await { source.queryContentData(HomeCardData.activation()) != null }
            // The device ids from the reply's devices list end up in the bean.
            assertEquals(HomeActivationTipBean(listOf("d1")), source.queryContentData(HomeCardData.activation()))
            // The list request's postData carries the current home id as gid.
            assertEquals(6623L, cloud.calls.first { it.getString("a") == ActivationViewModel.API_LIST }.getJSONObject("postData").getLongValue("gid"))
        }
    }

    @Test
    fun aiProtectCardShowsTheDefaultUntilAnEventComesAndHidesAReadEvent() {
        home(6624L)
        // The first reply has only a default description, so the manager should report the default
        // state.
        val replies = mutableMapOf<String, Any?>("m.life.ai.protect.card.get" to mapOf("defaultDesc" to "All safe"))
        FakeCloud(replies).use {
            // getOrCreate on the launcher is paired with destroyInstance at the end of the test.
            val manager = AiProtectCardManager.getOrCreate(Robolectric.buildActivity(LauncherActivity::class.java).setup().get())
            val shown = mutableListOf<Pair<Boolean, String?>>()
            // Records isDefault and the event time of each update notification.
            manager.listener = object : AiProtectCardManager.Listener {
                override fun onAiProtectDataUpdated(manager: AiProtectCardManager) {
                    shown += manager.isDefault to manager.getCardData()?.optString("eventTime")
                }
            }
            // The first fetch yields one update: default, with an empty event time.
            manager.fetchDataIfNeeded()
            FakeCloud.await { shown.size == 1 }
            // The next reply carries an event from device c1 at time 100.
            replies["m.life.ai.protect.card.get"] = mapOf("devId" to "c1", "eventTime" to "100", "defaultDesc" to "All safe")
            manager.fetchData()
            FakeCloud.await { shown.size == 2 }
            // markAsRead followed by fetchData gives two more updates, both default with no event
            // time.
            manager.markAsRead()
            manager.fetchData()
            FakeCloud.await { shown.size == 4 }
            // Expected sequence: default, the event, then default twice after it is read.
            assertEquals(listOf(true to "", false to "100", true to "", true to ""), shown)
            AiProtectCardManager.destroyInstance()
        }
    }

    @Test
    fun aiReminderCompletesItsTodoInTheCurrentHome() {
        home(6625L)
        FakeCloud(mapOf("m.life.ai.todos.complete" to true)).use { cloud ->
            Robolectric.buildActivity(LauncherActivity::class.java).setup()
            var result: Result<Boolean>? = null
            // Unconfined starts the coroutine on the calling thread; result is set only when
            // completeSuspend returns.
            CoroutineScope(Dispatchers.Unconfined).launch { result = AIRemindBusiness().completeSuspend("t1") }
            FakeCloud.await { result != null }
            assertEquals(Result.Success(true), result)
            val sent = cloud.calls.first { it.getString("a") == "m.life.ai.todos.complete" }.getJSONObject("postData")
            assertEquals("t1" to 6625L, sent.getString("todoId") to sent.getLongValue("gid"))
        }
    }
}
