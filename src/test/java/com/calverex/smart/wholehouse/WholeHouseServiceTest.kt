/*
 * Exercises the whole-house service obtained through serviceOf. The support flags are read from
 * the feature-switch SharedPreferences and from PreferencesUtil force-close keys, and the
 * whole-house answer is worked out again after a logout event. The room chooser must return the
 * ticked rooms, including ones that were pre-ticked. The search-condition dialog is fed by a
 * FakeCloud response, shows only the condition kinds its flags ask for, and keeps its home and
 * callback across activity recreation. A user is registered in ServiceLocator where a test needs
 * one and is cleared after each test.
 */
package com.calverex.smart.wholehouse

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.user.api.IBaseUser
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.DeviceSearchConditionsBean
import com.calverex.smart.home.adv.api.interf.DevRoomCheckCallback
import com.calverex.smart.home.adv.api.interf.SearchConditionCallback
import com.calverex.smart.home.adv.condition.DeviceFilterFragment
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.AppEventRouter
import unnamed.FakeCloud
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
class WholeHouseServiceTest {

    /**
     * A signed-in user with a fixed uid, so the service sees an active account.
     */
    private val user = object : IBaseUser {
        override fun isLogin() = true
        override fun getUid() = "u1"
        override fun phoneCode() = "1"
    }

    /**
     * After each test the locator factory yields null, so no later test sees this user.
     */
    @After
    fun dropUser() = ServiceLocator.register(IBaseUser::class.java) { null }

    @Test
    fun supportFollowsSwitchesAndPrefsAndIsWorkedOutAgainAfterLogout() {
        ServiceLocator.register(IBaseUser::class.java) { user }
        val switches = RuntimeEnvironment.getApplication()
            .getSharedPreferences("feature_switch", Context.MODE_PRIVATE)
        // commit writes synchronously, so the switches are in place before the service first reads
        // them.
        switches.edit().putBoolean("open_diyHome", true).putString("diyHomeMode", "1").commit()
        PreferencesUtil.set("home_diy_home_force_close", true)
        PreferencesUtil.set("home_diy_home_force_close_new", true)
        val service = serviceOf<AbsWholeHouseService>()!!
        // With both force-close keys set, whole-house support is off even though the switch is
        // open.
        assertFalse(service.isSupportWholeHouse())

        PreferencesUtil.set("home_diy_home_force_close_new", false)
        // Clearing the new key alone does not change the answer yet; the earlier result stands
        // until something makes the service work it out again.
        assertFalse(service.isSupportWholeHouse())
        AppEventRouter.sendEvent("global_user_event", Bundle().apply { putBoolean("login", false) })
        // After the logout event the answer is computed again. With the old force-close key still
        // true, the service now reports support.
        assertTrue(service.isSupportWholeHouse())

        // The gray type is changed without another event. The four answers that follow already
        // reflect it: mix home and pro mode on, room tab off, and a MixHomeFragment as the home
        // fragment.
        switches.edit().putString("diyHome_open_room_group_graytype", "2").commit()
        assertTrue(service.isSupportMixHome())
        assertTrue(service.isWholeHouseProMode())
        assertFalse(service.isSupportRoomTabPage())
        assertTrue(service.createHomeFragment() is com.calverex.smart.mix.home.MixHomeFragment)
    }

    @Test
    fun roomDialogHandsTheTickedRoomsToTheCallerOfAnAdmin() {
        // Stores an admin home with two rooms in the SDK data cache. The next line makes it the
        // current home the chooser reads.
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 7301L
            isAdmin = true
            rooms = listOf(RoomBean().apply { roomId = 1L; name = "Kitchen" }, RoomBean().apply { roomId = 2L; name = "Bath" })
        })
        PreferencesUtil.set("current_home_id", 7301L)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var picked: List<Long>? = null
        // Room 2 is passed as already chosen, so the dialog opens with Bath ticked.
        serviceOf<AbsWholeHouseService>()!!.showChooseRoomDialog(activity, listOf(2L), object : DevRoomCheckCallback {
            override fun onCompleteSelected(roomIds: List<Long>) {
                picked = roomIds
            }
        })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Row 0 is Kitchen, so both rooms are ticked before confirming.
        dialog.listView.performItemClick(dialog.listView, 0, 0L)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets any work posted by the confirm click run before the result
        // is checked.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(1L, 2L), picked)
    }

    @Test
    fun searchConditionDialogOffersTheHomesConditionsAndHandsOnTheTickedOnes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Offers rooms, categories and modes. The flags below ask only for rooms and categories,
        // so no mode box may appear.
        val offered = mapOf(
            "rooms" to listOf(mapOf("id" to "1", "name" to "Kitchen"), mapOf("id" to "2", "name" to "Bath")),
            "categories" to listOf(mapOf("id" to "dj", "name" to "Lights")),
            "modes" to listOf(mapOf("id" to "m1", "name" to "Online")),
        )
        var picked: DeviceSearchConditionsBean? = null
        // use closes the fake cloud when the block ends, so its stubbed response serves only this
        // dialog.
        FakeCloud(mapOf("m.life.app.search.condition.list" to offered)).use { cloud ->
            val flags = DeviceFilterFragment.ROOM or DeviceFilterFragment.CATEGORY
            // Home 7302 with room 2 pre-selected; the home id must reach the cloud request.
            serviceOf<AbsWholeHouseService>()!!.showSearchConditionDialog(activity, 7302L, flags, DeviceSearchConditionsBean(roomIds = mutableListOf(2L)), object : SearchConditionCallback {
                override fun onConditionsSelected(conditions: DeviceSearchConditionsBean?) {
                    picked = conditions
                }
            })
            ShadowLooper.idleMainLooper()
            val dialog = activity.supportFragmentManager.findFragmentByTag("DeviceFilterFragment") as DialogFragment
            // Finds a condition CheckBox by its label inside the conditions container, or null if
            // none has that label.
            fun box(name: String) = dialog.requireView().findViewById<ViewGroup>(R.id.conditions).children.filterIsInstance<CheckBox>().firstOrNull { it.text == name }
            // The conditions load asynchronously, so the test waits until the view exists and the
            // category box has been added.
            FakeCloud.await { dialog.view != null && box("Lights") != null }
            // Exactly one request must be sent, carrying the home id as gid.
            assertEquals(7302L, cloud.calls.single().getLongValue("gid"))
            assertEquals(null, box("Online"))
            assertTrue(box("Bath")!!.isChecked)
            box("Kitchen")!!.performClick()
            box("Lights")!!.performClick()
            dialog.requireView().findViewById<View>(R.id.confirm).performClick()
        }
        // The rooms are sorted because the test does not depend on the order in which they were
        // ticked.
        assertEquals(listOf(1L, 2L), picked!!.getRoomIds().sorted())
        // Categories come back as a map from condition id to its label.
        assertEquals(mapOf("dj" to "Lights"), picked!!.getCategoryIds())
        // Rooms were chosen, so noRoomFilter stays false.
        assertFalse(picked!!.noRoomFilter)
    }

    @Test
    fun searchConditionDialogKeepsItsHomeConditionsAndCallerWhenRecreated() {
        // The controller is kept so the activity can be recreated mid-test.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        var picked: DeviceSearchConditionsBean? = null
        FakeCloud(mapOf("m.life.app.search.condition.list" to mapOf("rooms" to listOf(mapOf("id" to "1", "name" to "Kitchen"))))).use { cloud ->
            DeviceFilterFragment.show(controller.get(), 7303L, DeviceFilterFragment.ROOM, DeviceSearchConditionsBean(roomIds = mutableListOf(1L)), object : SearchConditionCallback {
                override fun onConditionsSelected(conditions: DeviceSearchConditionsBean?) {
                    picked = conditions
                }
            })
            fun dialog() = controller.get().supportFragmentManager.findFragmentByTag("DeviceFilterFragment") as DialogFragment?
            FakeCloud.await { dialog()?.view?.findViewById<ViewGroup>(R.id.conditions)?.childCount == 2 }
            // Recreating destroys and rebuilds the activity. The dialog found afterwards is looked
            // up again by its tag.
            controller.recreate()
            // A second request shows that the rebuilt dialog loads its conditions again.
            FakeCloud.await { cloud.calls.size == 2 }
            // The rebuilt dialog must still send the original home id.
            assertEquals(7303L, cloud.calls.last().getLongValue("gid"))
            FakeCloud.await { dialog()?.view?.findViewById<ViewGroup>(R.id.conditions)?.childCount == 2 }
            dialog()!!.requireView().findViewById<View>(R.id.confirm).performClick()
        }
        // Confirming the rebuilt dialog must reach the original callback with the pre-selected
        // room intact.
        assertEquals(listOf(1L), picked!!.getRoomIds())
    }
}
