package com.calverex.smart.home.adv

import com.calverex.smart.LauncherActivity
import com.calverex.smart.add.AddEntryActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.mix.cy.MixHomeAdvFragment
import com.calverex.smart.rooms.devices.SceneManagementActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.Router2

@RunWith(RobolectricTestRunner::class)
class HomeCardClickRoutesTest {

    @Test
    fun cardClicksOpenTheirPagesByType() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 5501L; isAdmin = true })
        PreferencesUtil.set("current_home_id", 5501L)
        ThingSecurityUserSharePreferenceUtil.set("nodisturb_switch_main_alarm", "true")
        Router2.register("wholehouse_devicelist", LauncherActivity::class.java)
        Router2.register("message_nodisturb", AddEntryActivity::class.java)
        Router2.register("wholehouse_dp_dashboard", SceneManagementActivity::class.java)
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag(LauncherActivity.HOME_TAG) as MixHomeAdvFragment
        val viewModel = MixHomeAdvFragment::class.java.getDeclaredField("viewModel")
            .apply { isAccessible = true }.get(fragment) as HomeAdvViewModel
        val started = shadowOf(activity)

        viewModel.onClicked(HomeCardData(2, 1, 1L, null))
        assertEquals(LauncherActivity::class.java.name, started.nextStartedActivity.component?.className)
        viewModel.onClicked(HomeCardData(13, 1, 2L, null))
        assertEquals(AddEntryActivity::class.java.name, started.nextStartedActivity.component?.className)
        viewModel.onClicked(HomeCardData(9, 1, 3L, null))
        val dashboard = started.nextStartedActivity
        assertEquals(SceneManagementActivity::class.java.name, dashboard.component?.className)
        assertEquals(5501L, dashboard.getLongExtra("homeId", 0L))
        assertEquals(3L, dashboard.getLongExtra("cardId", 0L))
    }
}
