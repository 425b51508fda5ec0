/*
 * Exercises the mixed home launcher's room pager; the page counts seen here match one page per
 * room plus one more, with two rooms giving three pages and three rooms giving four. Each test
 * sets the room-group switch before building LauncherActivity, then idles the main looper so the
 * home fragment can be found by HOME_TAG. The first test seeds a home locally and drives the room
 * list's click listener. The second starts with no seeded home and feeds one through FakeCloud
 * after the pager already exists.
 */
package com.calverex.smart.mix.home

import android.content.Context
import com.calverex.smart.LauncherActivity
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.family.FamilyServiceImpl
import com.calverex.smart.home.adv.api.mix.MixRoomPagesViewModel
import com.calverex.smart.home.adv.pop.RoomTagTextBean
import com.calverex.smart.home.adv.pop.RoomTextBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import unnamed.FakeCloud

@RunWith(RobolectricTestRunner::class)
class MixHomeRoomTabsTest {

    @Test
    fun roomListTapsMoveThePagerToTheRoomOrTagPage() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 7701L
            rooms = listOf(3L, 4L).map { id -> RoomBean().apply { roomId = id; name = "r$id" } }
        })
        // Makes home 7701, seeded just above, the current home the launcher loads.
        PreferencesUtil.set("current_home_id", 7701L)
        // The all-gray room-group switch makes the whole-house service give the launcher the mixed home.
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", Context.MODE_PRIVATE)
            .edit().putString("diyHome_open_room_group_graytype", "2").commit()
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag(LauncherActivity.HOME_TAG) as MixHomeFragment
        val pager = MixHomeFragment.getBinding(fragment)!!.pager
        val pages = ViewModelProvider(activity)[MixRoomPagesViewModel::class.java]
        assertEquals(3, pager.adapter!!.itemCount)

        // Room 4 is the home's second room and lands on page 2, while room 3 lands on page 1, so
        // page 0 holds no room. A tag click also posts its room id paired with 0 to the pages'
        // view model.
        fragment.roomListItemClickListener.onItemClick(RoomTagTextBean("group", 4L))
        assertEquals(2, pager.currentItem)
        assertEquals(4L to 0L, pages.roomTabChange.value)

        fragment.roomListItemClickListener.onItemClick(RoomTextBean("r3", 3L))
        assertEquals(1, pager.currentItem)
        // A tag without a page moves nothing and tells the pages nothing.
        pages.roomTabChange.value = null
        fragment.roomListItemClickListener.onItemClick(RoomTagTextBean("other", 9L))
        assertEquals(1, pager.currentItem)
        assertNull(pages.roomTabChange.value)
    }

    @Test
    fun theHomeLoadedAfterTheLauncherMadeThePagerBringsItsRoomPages() {
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", Context.MODE_PRIVATE)
            .edit().putString("diyHome_open_room_group_graytype", "2").commit()
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag(LauncherActivity.HOME_TAG) as MixHomeFragment
        // Room ids run from 8801 to 8803, one per name in the listed order.
        val rooms = listOf("Kitchen", "Garage", "Attic").mapIndexed { i, name -> mapOf("roomId" to 8801L + i, "name" to name) }
        FakeCloud(mapOf("family.home.list" to listOf(mapOf("homeId" to 8800L, "name" to "Loft", "rooms" to rooms)))).use {
            (serviceOf<AbsFamilyService>() as FamilyServiceImpl).loadHomes()
            // Four items mean the loaded home's three rooms got their pages after the pager was
            // built. The wait sits inside use, so the fake cloud is still in place while the load
            // completes.
            FakeCloud.await { MixHomeFragment.getBinding(fragment)!!.pager.adapter!!.itemCount == 4 }
        }
    }
}
