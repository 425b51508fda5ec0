/*
 * Checks how HomeAdvViewModel.onClicked turns a card's type and card info into a started activity,
 * and that a destroyed home page ignores later home data. Each click case sets a current home,
 * registers route names with Router2, starts LauncherActivity and takes the view model out of its
 * home fragment. Each click is then read back as the next intent Robolectric recorded on that
 * activity.
 */
package com.calverex.smart.home.adv

import android.os.Looper
import com.calverex.smart.LauncherActivity
import com.calverex.smart.add.AddEntryActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.datadashboard.DeviceDashboardActivity
import com.calverex.smart.home.adv.api.bean.CardInfoBean
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.bean.HomeDataWrapper
import com.calverex.smart.mix.cy.MixHomeAdvFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.Router2

@RunWith(RobolectricTestRunner::class)
class HomeCardClickRoutesTest {

    private fun homeViewModel(activity: LauncherActivity): HomeAdvViewModel {
        // The fragment is found by HOME_TAG and its private viewModel field is read by reflection,
        // so renaming that field breaks every click case here.
        val fragment = activity.supportFragmentManager.findFragmentByTag(LauncherActivity.HOME_TAG) as MixHomeAdvFragment
        return MixHomeAdvFragment::class.java.getDeclaredField("viewModel")
            .apply { isAccessible = true }.get(fragment) as HomeAdvViewModel
    }

    @Test
    fun cardClicksOpenTheirPagesByType() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 5501L; isAdmin = true })
        PreferencesUtil.set("current_home_id", 5501L)
        ThingSecurityUserSharePreferenceUtil.set("nodisturb_switch_main_alarm", "true")
        // The two route names go to different activities, so the class of each started intent
        // shows which route a click followed.
        Router2.register("wholehouse_devicelist", LauncherActivity::class.java)
        Router2.register("message_nodisturb", AddEntryActivity::class.java)
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val viewModel = homeViewModel(activity)
        val started = shadowOf(activity)

        // Type 2 is expected to open the wholehouse_devicelist route; cardContentId is null in all
        // three clicks.
        viewModel.onClicked(HomeCardData(2, 1, 1L, null))
        assertEquals(LauncherActivity::class.java.name, started.nextStartedActivity.component?.className)
        viewModel.onClicked(HomeCardData(13, 1, 2L, null))
        // Type 13 is expected to open the message_nodisturb route.
        assertEquals(AddEntryActivity::class.java.name, started.nextStartedActivity.component?.className)
        // Type 9 opens DeviceDashboardActivity with no route registered for it, passing homeId
        // 5501 and the card's own id 3 as extras.
        viewModel.onClicked(HomeCardData(9, 1, 3L, null))
        val dashboard = started.nextStartedActivity
        assertEquals(DeviceDashboardActivity::class.java.name, dashboard.component?.className)
        assertEquals(5501L, dashboard.getLongExtra("homeId", 0L))
        assertEquals(3L, dashboard.getLongExtra("cardId", 0L))
    }

    @Test
    fun miniProgramCardOpensItsLinkWithTheHomeOrTellsOfAMissingLink() {
        // This home is not marked admin, unlike the first case.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 5502L })
        PreferencesUtil.set("current_home_id", 5502L)
        Router2.register("mini_page", AddEntryActivity::class.java)
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val viewModel = homeViewModel(activity)

        // With entranceType 2 the card's link is used as the route, and the current home id goes
        // along as the homeId extra.
        viewModel.onClicked(HomeCardData(5, 1, 1L, null).apply {
            cardInfo = CardInfoBean().apply { entranceType = 2; link = "mini_page" }
        })
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(AddEntryActivity::class.java.name, opened.component?.className)
        assertEquals(5502L, opened.getLongExtra("homeId", 0L))
        // a multi-camera card opens the camera panel with the home, whatever its link
        Router2.register("camera_mutli_panel", DeviceDashboardActivity::class.java)
        // Same entrance type and link as before, but camera_mutli_panel is registered to a
        // different activity than mini_page, so starting DeviceDashboardActivity can only come
        // from the code check.
        viewModel.onClicked(HomeCardData(5, 1, 3L, null).apply {
            cardInfo = CardInfoBean().apply { entranceType = 2; link = "mini_page"; code = "home_multipath_video" }
        })
        val panel = shadowOf(activity).nextStartedActivity
        assertEquals(DeviceDashboardActivity::class.java.name to 5502L, panel.component?.className to panel.getLongExtra("homeId", 0L))

        // With entranceType 0 nothing is started and the user gets the network failure tip as a
        // toast.
        viewModel.onClicked(HomeCardData(5, 1, 2L, null).apply { cardInfo = CardInfoBean().apply { entranceType = 0 } })
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.thing_network_request_fail_dialog_tip), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aClosedHomeNoLongerRefreshesItsCardsOnNewHomeData() {
        // The page is set up and destroyed at once, and the looper is drained so no work from
        // setup is left queued.
        val home = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        home.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // Posting home_data after destroy must queue no main-thread work; an idle looper shows no
        // card refresh was scheduled.
        serviceOf(AbsHomeCommonLogicService::class)!!.postEventData("home_data", HomeDataWrapper(true))
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }
}
