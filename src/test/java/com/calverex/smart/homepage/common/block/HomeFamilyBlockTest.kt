/*
 * Checks that running the "home_family" logic block while a LauncherActivity lives emits the
 * current home id to observers registered with that activity. The home is put in ThingHomeSdk, and
 * its id is stored under "current_home_id", before the launcher is built. The main looper is idled
 * before the delivered ids are read.
 */
package com.calverex.smart.homepage.common.block

import android.os.Looper
import com.calverex.smart.LauncherActivity
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFamilyBlockTest {

    @Test
    fun theHomePageHandsTheCurrentHomeToTheObserversOfHomeFamily() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 3401L })
        PreferencesUtil.set("current_home_id", 3401L)
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val hub = serviceOf(AbsHomeCommonLogicService::class)!!
        val seen = ArrayList<Long>()
        hub.observeEvent("home_family", activity) { id: Long -> seen += id }

        // The block runs with no Bundle; the id comes from the stored current home.
        hub.runLogicBlock("home_family", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3401L), seen)
    }
}
