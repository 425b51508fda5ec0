/*
 * Checks that tapping a device row in RoomSettingActivity's list runs the logic block registered
 * under "home_device_click", passing that device's id. The test seeds a home with two devices in
 * one room and registers a capturing block through AbsHomeCommonLogicService. It then opens the
 * activity by explicit intent, measures and lays out the RecyclerView by hand so its child views
 * exist, and clicks one of them.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoomSettingDeviceTapTest {

    @Test
    fun tappingADeviceRowIsTheHomesDeviceTap() {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 9055L
            // displayOrder 1 and 2 put Lamp before Fan. With the room-name row at child 0, Fan's
            // row is child 2.
            deviceList = listOf(DeviceBean().apply { devId = "d1"; name = "Lamp"; displayOrder = 1 },
                DeviceBean().apply { devId = "d2"; name = "Fan"; displayOrder = 2 })
            rooms = listOf(RoomBean().apply { roomId = 5; name = "Hall"; devIds = listOf("d1", "d2") })
        })
        val tapped = ArrayList<String?>()
        // The block records only the "id" string from the Bundle it is run with. Null params add a
        // null entry.
        serviceOf<AbsHomeCommonLogicService>()!!.registerLogicBlock(object : BaseLogicBlock(null, "home_device_click") {
            override fun run(params: Bundle?) { tapped.add(params?.getString("id")) }
        })
        val intent = Intent(RuntimeEnvironment.getApplication(), RoomSettingActivity::class.java)
            .putExtra("homeId", 9055L).putExtra("roomId", 5L)
        val activity = Robolectric.buildActivity(RoomSettingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.room_setting_rows)
        // Measuring at exactly 1080 wide and at most 1920 high, then laying out, binds the rows so
        // getChildAt returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)

        // the room-name row, then Lamp and Fan
        list.getChildAt(2).performClick()
        // Clicking child 2 is expected to report only d2, Fan's id.
        assertEquals(listOf("d2"), tapped)
    }
}
