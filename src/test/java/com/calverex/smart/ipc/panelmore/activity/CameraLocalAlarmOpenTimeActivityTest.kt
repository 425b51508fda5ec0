/*
 * Checks the local alarm schedule screen. Saving with nothing changed just closes it, and turning
 * the schedule on shows the time picker. A start later than the end is refused with a dialog,
 * while a valid range writes both data points and closes the screen.
 */
package com.calverex.smart.ipc.panelmore.activity

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.calverex.smart.R
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CameraLocalAlarmOpenTimeActivityTest {

    private fun open(): CameraLocalAlarmOpenTimeActivity {
        // The intent comes from the screen's own factory, carrying the camera id.
        val intent = CameraLocalAlarmOpenTimeActivity.newIntent("cam3", RuntimeEnvironment.getApplication())
        return Robolectric.buildActivity(CameraLocalAlarmOpenTimeActivity::class.java, intent).setup().get()
    }

    private fun save(screen: CameraLocalAlarmOpenTimeActivity) =
        screen.findViewById<Toolbar>(R.id.camera_toolbar).menu.performIdentifierAction(R.id.camera_action_save, 0)

    @Test
    fun scheduleIsCheckedAndSaved() {
        val camera = DeviceBean().apply {
            devId = "cam3"
            isOnline = true
            // The switch is off, but a range is already stored.
            dps = mutableMapOf("local_alarm_timer_switch" to false, "local_alarm_timer" to "08:00-20:00")
        }
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply { homeId = 33; deviceList = listOf(camera) })

        val unchanged = open()
        // The picker stays hidden while the schedule switch is off.
        assertEquals(View.GONE, unchanged.findViewById<View>(R.id.timer_picker).visibility)
        save(unchanged)
        assertTrue(unchanged.isFinishing)

        val screen = open()
        // Tapping the alarm row turns the schedule on and reveals the picker.
        screen.findViewById<View>(R.id.rl_alarm_on).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.timer_picker).visibility)
        // A start of 20:00 with an end of 08:00 puts the start after the end, so save shows a
        // dialog and the screen stays open.
        screen.showStartEndTime(arrayOf("20:00", "08:00"))
        save(screen)
        assertNotNull(ShadowDialog.getLatestDialog())
        assertFalse(screen.isFinishing)

        screen.showStartEndTime(arrayOf("08:00", "20:00"))
        save(screen)
        // Idling lets the data point write and the finish, both posted to the main looper,
        // complete.
        ShadowLooper.idleMainLooper()
        assertEquals(true, camera.dps["local_alarm_timer_switch"])
        assertEquals("08:00-20:00", camera.dps["local_alarm_timer"])
        assertTrue(screen.isFinishing)
    }
}
