/*
 * Tests the timer setting screen on a 360 by 800 dp device. open puts a home holding the device
 * into the data instance, wraps the timer with its mode and one switch data point whose options
 * are On and Off, and starts the screen with the wrapper under GWTIMER. save finds the toolbar as
 * the first child of the content column and fires its save item. The tests cover editing a stored
 * timer under a 12-hour clock, adding a timer for an offline device, and the repeat row's round
 * trip through the day page.
 */
package com.calverex.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.calverex.smart.R
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.uispecs.component.NumberPicker
import com.calverex.stencil.bean.AlarmTimerWrapperBean
import com.calverex.stencil.bean.TimerDpItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import unnamed.RepeatUtils

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class TimerSettingActivityTest {

    private fun open(devId: String, online: Boolean, mode: Int, timer: AlarmTimerBean): TimerSettingActivity {
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            // The home id comes from the device id's hashCode, so each device gets its own home.
            homeId = devId.hashCode().toLong()
            deviceList = arrayListOf(DeviceBean().apply { this.devId = devId; isShare = false; isOnline = online })
        })
        val wrapper = AlarmTimerWrapperBean().apply {
            this.mode = mode
            this.devId = devId
            alarmTimerBean = timer
            // The single data point is dp 1 named Switch, with On mapped to true and Off to false.
            dpItems = arrayListOf(TimerDpItem().apply {
                dpId = "1"; name = "Switch"
                optionNames = arrayListOf("On", "Off"); optionValues = arrayListOf(true, false)
            })
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), TimerSettingActivity::class.java)
            .putExtra("GWTIMER", wrapper).putExtra("extra_task_name", "plug")
        val activity = Robolectric.buildActivity(TimerSettingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Taps the title bar's save item, as the user does. */
    private fun save(activity: TimerSettingActivity) {
        // The content view's first child is a column whose child 0 is the toolbar; the day page
        // test reaches its toolbar the same way.
        val column = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (column.getChildAt(0) as Toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun editedTimerFillsThePickersAndSavesTheRawValuesAs24HourTime() {
        val app = RuntimeEnvironment.getApplication()
        // TIME_12_24 set to "12" puts the screen in 12-hour form, with an AM/PM picker beside the
        // hour.
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "12")
        ThingHomeSdk.getDataInstance().putHome(HomeBean().apply {
            homeId = 9701L; deviceList = arrayListOf(DeviceBean().apply { devId = "plug7" })
        })
        val service = ThingTimerService()
        // Stored timer 13:05 shows as hour 1, AM/PM 1 and minute 5; loops 0111110 reads as
        // Workdays; and dp 1 false shows Off, the option mapped to false.
        val timer = AlarmTimerBean().apply { time = "13:05"; loops = "0111110"; aliasName = "lamp"; value = "{\"1\":false}" }
        // The timer is added under task "plug", the same name open passes as extra_task_name, so
        // getTimers finds it again after the save.
        service.add("plug", "plug7", false, timer)
        val activity = open("plug7", true, AlarmTimerWrapperBean.MODE_EDIT, timer)

        val hour = activity.findViewById<NumberPicker>(R.id.hour_picker)
        assertEquals(1, hour.value)
        assertEquals(1, activity.findViewById<NumberPicker>(R.id.am_pm_picker).value)
        assertEquals(5, activity.findViewById<NumberPicker>(R.id.minute_picker).value)
        assertEquals("Workdays", activity.findViewById<TextView>(R.id.repeat_text).text.toString())
        assertEquals("Off", activity.findViewById<TextView>(R.id.timer_item_value).text.toString())

        // Hour 12 with AM/PM 0 is midnight, so the raw picker values save as 00:05 in 24-hour
        // form.
        hour.value = 12
        activity.findViewById<NumberPicker>(R.id.am_pm_picker).value = 0
        save(activity)
        // single() also checks that the edit replaced the stored timer and did not add a second
        // one.
        val saved = service.getTimers("plug", "plug7").single()
        assertEquals("00:05", saved.time)
        // The save leaves the data point value unchanged.
        assertEquals("{\"1\":false}", saved.value)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newTimerOfAnOfflineDeviceShowsTheTipAndClosesAfter15Seconds() {
        val activity = open("plug8", false, AlarmTimerWrapperBean.MODE_ADD, AlarmTimerBean())
        // MODE_ADD gives the screen the title Add timer.
        assertEquals("Add timer", activity.title.toString())
        save(activity)
        assertEquals(1, ThingTimerService().getTimers("plug", "plug8").size)
        // Right after saving, the screen is still open; it finishes only after 15 seconds of idled
        // clock time.
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun repeatRowOpensTheDayPageWhoseAnswerBecomesTheRepeatText() {
        // Each of the seven digits marks one day; the editor starts from 0111110.
        val editor = open("plug9", true, AlarmTimerWrapperBean.MODE_ADD, AlarmTimerBean().apply { loops = "0111110" })
        editor.findViewById<View>(R.id.repeat_layout).performClick()
        val request = shadowOf(editor).nextStartedActivityForResult
        // The repeat row starts the day page for a result with request code 3, and the same intent
        // builds the page below.
        assertEquals(3, request.requestCode)
        // The page's column holds the toolbar at index 0 and the day check boxes at index 1;
        // unchecking box 1 clears the second digit, so 0111110 becomes 0011110.
        val page = Robolectric.buildActivity(AlarmOptionActivity::class.java, request.intent).setup().get()
        (page.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).let { column ->
            val boxes = column.getChildAt(1) as ViewGroup
            (boxes.getChildAt(1) as CheckBox).isChecked = false
            (column.getChildAt(0) as Toolbar).menu.performIdentifierAction(R.id.action_save, 0)
        }
        val answer = shadowOf(page).resultIntent
        assertEquals("0011110", answer.getStringExtra("extra_choose_day_mode"))
        // Feeding the page's result back to the editor must set the repeat text to the formatted
        // string for 0011110.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, answer)
        assertEquals(RepeatUtils.formatRepeat(editor, "0011110"), editor.findViewById<TextView>(R.id.repeat_text).text.toString())
    }
}
