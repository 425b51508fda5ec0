/*
 * Exercises RoomSettingActivity and its RoomSettingViewModel against homes seeded into the SDK
 * data instance. The first test enters through the "room_setting" route. It then drives the view
 * model through adding a room, creating a tag, sorting tags and removing the room, checking status
 * codes and room groups after each looper idle. The second test points the view model at a home
 * that was never loaded and expects an error toast. The third checks the order and backgrounds of
 * the spec list rows, which the rows helper reads after laying out the list by hand.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RoomSettingTest {

    @Test
    fun roomAndTagManagementFromTheRoomSettingRoute() {
        val homeId = 9051L
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            this.homeId = homeId
            rooms = listOf(RoomBean().apply { roomId = 5; name = "Hall" })
        })
        val app = RuntimeEnvironment.getApplication()
        // Opening the route only records a started activity on the shadow application. That
        // intent, carrying the homeId and roomId extras, is then handed to Robolectric to build
        // the activity.
        Router2.open(RouteBuilder(app, "room_setting").withExtras(android.os.Bundle().apply {
            putLong("homeId", homeId)
            putLong("roomId", 5L)
        }))
        val intent: Intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(RoomSettingActivity::class.java, intent).setup().get()
        // Drains the main looper. Each assertion after a view-model call relies on this to see the
        // values that call posted.
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        idle()
        assertEquals("Hall", rows(activity).first().text.toString())
        val vm = ViewModelProvider(activity)[RoomSettingViewModel::class.java]

        // one room in all groups: removal is refused with the tip
        activity.findViewById<android.view.View>(R.id.room_setting_remove).performClick()
        idle()
        assertEquals(app.getString(R.string.keep_one_room_tip), ShadowToast.getTextOfLatestToast())

        vm.addRoom("Kitchen")
        idle()
        // The status values 3, 4 and 1 are what this test expects after adding a room, creating a
        // tag and sorting, in that order.
        assertEquals(3, vm.getStatus().value)
        assertEquals(listOf("Hall", "Kitchen"), vm.getRoomGroups().value!!.flatMap { g -> g.rooms.map { it.roomName } })

        vm.createRoomTag("F1")
        idle()
        assertEquals(4, vm.getStatus().value)
        // The map is passed as mutable so sortRoomTags can change it. The empty "0" entry is
        // expected to be removed, while the "1" entry keeps room id 6, the id still left in the
        // home once Hall is removed below.
        val tags = mutableMapOf<String, List<String>>("0" to emptyList(), "1" to listOf("6"))
        vm.sortRoomTags(listOf("1"), tags)
        idle()
        assertFalse(tags.containsKey("0"))
        assertEquals(1, vm.getStatus().value)
        // After sorting, the first group, which has an empty name, holds Hall, and the F1 group
        // holds Kitchen.
        assertEquals(listOf("" to listOf("Hall"), "F1" to listOf("Kitchen")),
            vm.getRoomGroups().value!!.map { g -> g.roomGroupName to g.rooms.map { it.roomName } })

        // With a second room present, removal now goes through. The last room id becomes 5, only
        // room 6 remains in the home, and the activity finishes.
        activity.findViewById<android.view.View>(R.id.room_setting_remove).performClick()
        idle()
        assertEquals(5L, vm.getLastRoomIdLiveData().value)
        assertEquals(listOf(6L), ThingHomeSdk.getDataInstance().getHomeRoomList(homeId)!!.map { it.roomId })
        assert(activity.isFinishing)
    }

    @Test
    fun aFailedRoomGroupLoadWithNothingCachedIsShown() {
        val homeId = 9053L
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            this.homeId = homeId
            rooms = listOf(RoomBean().apply { roomId = 5; name = "Hall" })
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), RoomSettingActivity::class.java)
            .putExtra("homeId", homeId).putExtra("roomId", 5L)
        val activity = Robolectric.buildActivity(RoomSettingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val vm = ViewModelProvider(activity)[RoomSettingViewModel::class.java]
        // a home whose groups can't be loaded and that has none cached
        vm.setHomeId(9054L)
        vm.refreshRooms()
        shadowOf(Looper.getMainLooper()).idle()
        // Home 9054 was never put into the data instance, unlike 9053, so refreshRooms is expected
        // to show its load error message as a toast.
        assertEquals("home 9054 is not loaded", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun roomNameSpecRowLeadsTheRoomsDeviceRows() {
        val homeId = 9052L
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            this.homeId = homeId
            // Fan has displayOrder 1 and Lamp has 2, yet devIds lists d1 first. The expected Den,
            // Fan, Lamp order therefore shows device rows sorted by displayOrder.
            deviceList = listOf(DeviceBean().apply { devId = "d1"; name = "Lamp"; displayOrder = 2 },
                DeviceBean().apply { devId = "d2"; name = "Fan"; displayOrder = 1 })
            rooms = listOf(RoomBean().apply { roomId = 7; name = "Den"; devIds = listOf("d1", "d2") })
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), RoomSettingActivity::class.java)
            .putExtra("homeId", homeId).putExtra("roomId", 7L)
        val activity = Robolectric.buildActivity(RoomSettingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = rows(activity)
        assertEquals(listOf("Den", "Fan", "Lamp"), rows.map { it.text.toString() })
        // the device rows under the room-name row: the first rounded on top, the last at the bottom
        val backgrounds = rows.drop(1).map { shadowOf((it.parent as View).background).createdFromResId }
        assertEquals(listOf(R.drawable.bg_top_rounded, R.drawable.bg_bottom_rounded), backgrounds)
    }

    /** The texts of the room settings' spec list rows, laid out. */
    private fun rows(activity: RoomSettingActivity): List<TextView> {
        val list = activity.findViewById<RecyclerView>(R.id.room_setting_rows)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // A row is either a TextView itself or a ViewGroup whose first child is the TextView. Any
        // other row layout throws ClassCastException here.
        return (0 until list.childCount).map { list.getChildAt(it) }.map { it as? TextView ?: (it as ViewGroup).getChildAt(0) as TextView }
    }
}
