package unnamed

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.calverex.sdk.security.enums.ModeType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PartHSessionJobsTest {

    @Test
    fun securityModesMapToTheirIconsAndTitleRowsCentre() {
        val icons = SecurityModeMapper.getModeIdMap()
        assertEquals(ModeConstants.stayResId, icons[ModeType.MODE_STAY.value.toString()])
        assertEquals(ModeConstants.disarmedResId, icons[null])
        assertNull(icons["99"])

        val root = FrameLayout(RuntimeEnvironment.getApplication())
        root.addView(TextView(root.context).apply { id = R.id.tv_title })
        val row = TitleViewHolder(root)
        row.bindData(RoomTitleItem("Rooms", isCentered = true))
        val title = root.findViewById<TextView>(R.id.tv_title)
        assertEquals("Rooms", title.text.toString())
        assertEquals(Gravity.CENTER, title.gravity)
        assertEquals("Rooms", row.data?.title)
    }

    @Test
    fun anUnknownDeviceIsAFailedResult() = runBlocking {
        val result = UserDeviceInfo.getDeviceBean("no-such-device")
        assertTrue(result.exceptionOrNull()!!.message!!.startsWith("DEVICE_NOT_FOUND"))
    }
}
