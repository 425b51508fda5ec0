/*
 * Builds a room page of the mixed home and checks its rows, their views, and what taps on them
 * open. Each test seeds a home with devices and one room, sets feature switches, and answers the
 * room scene list through FakeCloud. It then launches LauncherActivity and moves the pager to item
 * 1, the first room page. The page's MixHomeRoomFragment is taken as the home fragment's only such
 * child, and its rows are awaited until the cloud answer lands. Finally the RecyclerView is
 * measured and laid out on a 1080 by 4000 box, so view holders exist for the positions read.
 */
package com.calverex.smart.mix.rooms

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.LauncherActivity
import com.calverex.smart.home.adv.R
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.home.adv.api.bean.room.RoomDeviceItemBean
import com.calverex.smart.home.adv.api.bean.room.RoomHintItemBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.mix.home.MixHomeFragment
import com.calverex.smart.rooms.devices.SceneManagementActivity
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FakeCloud
import unnamed.Schedulers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MixRoomPageRowsTest {

    @Test
    fun roomPageShowsTheRoomsScenesAndDevicesAndItsHintOpensTheOtherScenes() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 7702L
            isAdmin = true
            deviceList = arrayListOf(DeviceBean().apply { devId = "k1"; name = "Kettle" }, DeviceBean().apply { devId = "l1"; name = "Lamp" })
            // The room lists l1 before k1, the reverse of the home's device list, so the device
            // rows show which of the two orders the page follows.
            rooms = listOf(RoomBean().apply { roomId = 21L; name = "Kitchen"; devIds = listOf("l1", "k1") })
        })
        PreferencesUtil.set("current_home_id", 7702L)
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", Context.MODE_PRIVATE)
            .edit().putString("diyHome_open_room_group_graytype", "2").commit()
        // Five scenes, one more than the collapsed page shows.
        val scenes = (1..5).map { mapOf("ruleId" to "s$it", "ruleName" to "Scene $it", "backgroundColor" to "#FF8800", "hasTimer" to false) }
        FakeCloud(mapOf("m.life.app.room.scene.list" to mapOf("ruleList" to scenes))).use { cloud ->
            val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val home = activity.supportFragmentManager.findFragmentByTag(LauncherActivity.HOME_TAG) as MixHomeFragment
            MixHomeFragment.getBinding(home)!!.pager.currentItem = 1
            shadowOf(Looper.getMainLooper()).idle()
            val page = home.childFragmentManager.fragments.filterIsInstance<MixHomeRoomFragment>().single()
            val rows = page.rows!!
            // Waits past the first row so the scene answer from the fake cloud is in the rows
            // before they are read.
            FakeCloud.await { rows.itemCount > 1 }
            val list = page.requireView() as RecyclerView
            list.measure(0, 0)
            // Without a layout pass the list has no view holders, and
            // findViewHolderForAdapterPosition returns null.
            list.layout(0, 0, 1080, 4000)

            // four of five scenes, the "show all" hint, a gap, the room's devices in the room's order, its name row, a gap
            assertEquals(listOf(2, 2, 2, 2, 4, 80, 1, 1, 82, 80), rows.list.map { it.type })
            // Device rows carry ids with a dev- prefix.
            assertEquals(listOf("dev-l1", "dev-k1"), rows.list.filterIsInstance<RoomDeviceItemBean>().map { it.uiBean.id })
            // The scene request sent to the cloud names room 21 in its postData.
            assertEquals(21L, cloud.calls.first { it.getString("a") == "m.life.app.room.scene.list" }.getJSONObject("postData").getLongValue("roomId"))

            assertEquals("Scene 1", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text).text.toString())
            // Positions 0 to 3 are scenes, 4 is the hint and 5 the gap, so 6 is the room's first
            // device, the lamp.
            assertEquals("Lamp", list.findViewHolderForAdapterPosition(6)!!.itemView.findViewById<TextView>(R.id.card_name).text.toString())
            // a long press on a scene opens the room's scene management with the room's scenes
            list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
            val manage = shadowOf(activity).nextStartedActivity
            assertEquals(SceneManagementActivity::class.java.name, manage.component!!.className)
            assertEquals(21L, manage.getLongExtra("roomId", 0L))
            assertEquals("Kitchen", manage.getStringExtra("roomName"))
            // The management screen receives all five scenes, not only the four shown.
            assertEquals(5, (manage.getSerializableExtra("data") as List<*>).size)
            // a tap on a scene's icon opens the scene's operate popup at the icon
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_right_icon).performClick()
            val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
            assertEquals(true, popup?.isShowing)
            // The popup's content is a single TextView showing the run label.
            assertEquals(activity.getString(com.calverex.smart.R.string.scene_operate_run), (popup!!.contentView as TextView).text.toString())
            // a tap on the hint row opens the other scenes; the lamp, renamed meanwhile, shows its new name
            ThingHomeSdk.getDataInstance().getDeviceBean("l1").name = "Desk lamp"
            list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
            // Eleven rows: five scenes, the hint, a gap, two devices, the name row and a gap.
            FakeCloud.await { rows.itemCount == 11 }
            assertEquals(listOf(2, 2, 2, 2, 2, 4), rows.list.take(6).map { it.type })
            assertEquals(true, (rows.getItem(5) as RoomHintItemBean).isOpen)
            // Laid out again so the holders match the shifted positions. With the fifth scene
            // shown, the lamp moves from position 6 to position 7.
            list.layout(0, 0, 1080, 4000)
            assertEquals("Desk lamp", list.findViewHolderForAdapterPosition(7)!!.itemView.findViewById<TextView>(R.id.card_name).text.toString())
            // the lamp reports, renamed again: the room page follows the device list's update by itself
            ThingHomeSdk.getDataInstance().getDeviceBean("l1").apply { name = "Night lamp"; isOnline = true }
            // The new name is picked up after this data-point report, without another tap on the
            // page.
            ThingHomeSdk.newDeviceInstance("l1").publishDps("{\"1\":true}", null)
            FakeCloud.await {
                // Each poll advances the dev-list-data-update looper by 600 ms and lays the list
                // out again before reading the lamp's row at position 7.
                shadowOf(Schedulers.getLooper("dev-list-data-update")).idleFor(Duration.ofMillis(600))
                list.layout(0, 0, 1080, 4000)
                list.findViewHolderForAdapterPosition(7)?.itemView?.findViewById<TextView>(R.id.card_name)?.text.toString() == "Night lamp"
            }
        }
    }

    @Test
    fun roomCameraCardShowsTheFirstBoundCameraInTheRoomsOrder() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 7703L
            deviceList = arrayListOf(DeviceBean().apply { devId = "c1"; name = "Porch" }, DeviceBean().apply { devId = "c2"; name = "Yard" })
            rooms = listOf(RoomBean().apply { roomId = 22L; name = "Garden"; devIds = listOf("c2", "c1") })
        })
        PreferencesUtil.set("current_home_id", 7703L)
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_switch", Context.MODE_PRIVATE)
            .edit().putString("diyHome_open_room_group_graytype", "2").putString("camera_card_support", "true").commit()
        // room_video_dev is a JSON array string naming c1 before c2, the opposite of the room's
        // own device order.
        val config = mapOf("roomConfig" to mapOf("room_video_dev" to "[\"c1\",\"c2\"]"))
        FakeCloud(mapOf("m.life.app.room.scene.list" to mapOf("ruleList" to emptyList<Any>(), "roomConfigInfo" to config))).use {
            val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val home = activity.supportFragmentManager.findFragmentByTag(LauncherActivity.HOME_TAG) as MixHomeFragment
            MixHomeFragment.getBinding(home)!!.pager.currentItem = 1
            shadowOf(Looper.getMainLooper()).idle()
            val page = home.childFragmentManager.fragments.filterIsInstance<MixHomeRoomFragment>().single()
            val rows = page.rows!!
            // Type 99 is the camera row. Waiting for it means the room config from the scene
            // answer has been applied.
            FakeCloud.await { rows.list.any { it.type == 99 } }
            val list = page.requireView() as RecyclerView
            list.measure(0, 0)
            list.layout(0, 0, 1080, 4000)
            // both are bound; the room lists c2 first, so its card shows c2
            assertEquals(99, rows.list.first().type)
            assertEquals("Camera: Yard", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.camera_name).text.toString())
        }
    }
}
