/*
 * Seeds home 7731 with one online lamp in room 31, makes it the current home, sets a feature
 * switch preference to "2" and serves one room panel through FakeCloud. It opens the launcher,
 * moves the home fragment's pager to index 1 and takes the single room fragment, whose view is
 * cast to SpacePage. It checks the panel request's roomId, the header, the switch tile's name, its
 * tap and its long press, waiting with FakeCloud.await wherever the page changes after a cloud
 * reply. Everything runs inside use, so the fake cloud is closed when the block ends.
 */
package com.calverex.smart.space.container.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.core.content.IntentCompat
import androidx.core.view.ViewCompat
import com.calverex.smart.LauncherActivity
import com.calverex.smart.R
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.mix.home.MixHomeFragment
import com.calverex.smart.mix.rooms.MixHomeRoomFragment
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.space.container.ability.edit.AbilityEditActivity
import com.calverex.smart.space.container.ability.edit.EditExtraParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BooleanSwitchModel
import unnamed.FakeCloud
import unnamed.SpacePage

@RunWith(RobolectricTestRunner::class)
class SingleRoomSpacePageTest {

    @Test
    fun spaceHomesRoomPageShowsTheRoomsPanelAndItsSwitchTilePublishesTheSwitchedValue() {
        // The lamp starts with data point 1 set to false; the tap later has to turn it true.
        val lamp = DeviceBean().apply { devId = "sp1"; name = "Lamp"; isOnline = true; dps = mapOf("1" to false) }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 7731L
            homeType = 1
            deviceList = arrayListOf(lamp)
            rooms = listOf(RoomBean().apply { roomId = 31L; name = "Study"; devIds = listOf("sp1") })
        })
        PreferencesUtil.set("current_home_id", 7731L)
        // commit writes synchronously, so the switch value is in place before the launcher is set
        // up.
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", Context.MODE_PRIVATE)
            .edit().putString("diyHome_open_room_group_graytype", "2").commit()
        // The ability is a bool tile bound to the lamp's data point 1; its subList entry for key
        // "true" carries the #FF8800 color that the lit tile is expected to show.
        val ability = mapOf(
            "id" to "a1", "spaceId" to 31, "type" to "bool", "devId" to "sp1", "dpId" to "1", "value" to false,
            "viewData" to mapOf("text" to "Desk light", "icon" to "light", "subList" to listOf(mapOf("key" to "true", "color" to "#FF8800")))
        )
        val scene = mapOf("id" to "s1", "spaceId" to 31, "type" to "scene", "viewData" to mapOf("text" to "Reading"))
        val panel = mapOf("roomId" to 31, "name" to "Study panel", "abilities" to listOf(ability, scene))
        FakeCloud(mapOf("m.life.space.room.panel.list" to listOf(panel))).use { cloud ->
            val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val home = activity.supportFragmentManager.findFragmentByTag(LauncherActivity.HOME_TAG) as MixHomeFragment
            // Moving the pager to index 1 and idling is what brings the room fragment into the
            // child fragment manager.
            MixHomeFragment.getBinding(home)!!.pager.currentItem = 1
            shadowOf(Looper.getMainLooper()).idle()
            val room = home.childFragmentManager.fragments.filterIsInstance<MixHomeRoomFragment>().single()
            val page = room.requireView() as SpacePage
            // Waits until the panel reply has filled the page's rows; asserting before that would
            // race the fake cloud.
            FakeCloud.await { page.rows.itemCount == 1 }
            // The first recorded call for m.life.space.room.panel.list must have posted roomId 31,
            // the room given to the home above.
            assertEquals(31L, cloud.calls.first { it.getString("a") == "m.life.space.room.panel.list" }.getJSONObject("postData").getLongValue("roomId"))
            assertEquals("Study panel", page.findViewById<TextView>(R.id.headerView).text.toString())

            val list = page.recyclerView!!
            // measure(0, 0) passes unspecified specs; the explicit layout then gives the list a
            // 1080 by 2000 box so position 0 has a view holder.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 2000)
            val tile = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("Desk light", tile.findViewById<TextView>(R.id.space_switch_name).text.toString())
            // The model shown before the tap is kept, so the wait below can detect the refresh by
            // identity.
            val shown = page.rows.getItem(0) as BooleanSwitchModel
            // a tap switches the lamp on: the device gets data point 1 = true and the tile is shown again, lit
            tile.performClick()
            FakeCloud.await { page.rows.getItem(0) !== shown }
            assertEquals(true, ThingHomeSdk.getDataInstance().getDeviceBean("sp1").dps["1"])
            // The old model must also have left its loading state, not only have been replaced.
            assertEquals(false, shown.isLoading())
            // Laying out again lets the view at position 0 reflect the new model before its
            // background tint is read.
            list.layout(0, 0, 1080, 2000)
            val lit = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.space_switch_bg)
            // 0xFFFF8800 is #FF8800 with full alpha, the subList color for key "true".
            assertEquals(0xFFFF8800.toInt(), ViewCompat.getBackgroundTintList(lit)!!.defaultColor)

            // a long press opens the ability's edit screen; its saved result loads the room's panel again
            list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
            // The long press must have started the edit screen for a result; its intent carries
            // the parameters read below.
            val edit = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(AbilityEditActivity::class.java.name, edit.component!!.className)
            val params = IntentCompat.getParcelableExtra(edit, "extra_params", EditExtraParams::class.java)!!
            // Expected parameters: space 31, null, the tile text and icon, and "ALL".
            assertEquals(EditExtraParams(31L, null, "Desk light", "light", "ALL"), params)
            // The call count is saved so that only requests made after the result are searched.
            val before = cloud.calls.size
            // A RESULT_OK carrying an edited copy of the parameters under key_ability_params must
            // lead to a new panel list request.
            shadowOf(activity).receiveResult(edit, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("key_ability_params", arrayListOf(params.copy(text = "Desk"))))
            // (the home page's other requests may come in between)
            FakeCloud.await { cloud.calls.drop(before).any { it.getString("a") == "m.life.space.room.panel.list" } }
        }
    }
}
