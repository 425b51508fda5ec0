package com.calverex.security.armed.alarming

import android.app.AlertDialog
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.calverex.security.alarm.R
import com.calverex.security.alarm.SecurityAlarmServiceStandIn
import com.calverex.security.alarm.bean.AlarmActionBean
import com.calverex.security.alarm.bean.AlarmInfoBean
import com.calverex.security.alarm.bean.AlarmMessageBean
import com.calverex.security.alarm.bean.AlarmStatusBean
import com.calverex.security.alarm.service.AbsSecurityAlarmService
import com.calverex.smart.common.ktx.serviceOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SecurityNewAlarmingActivityTest {

    @Test
    fun dispatchedAlarmTurnsRedAndConfirmedCancelEndsItAndCloses() {
        val hub = serviceOf(AbsSecurityAlarmService::class) as SecurityAlarmServiceStandIn
        // Three messages with timestamps of 1000, 2000 and 3000 ms. Collapsed, the screen shows
        // two of them.
        val alarm = AlarmStatusBean(
            messages = (1..3).map { AlarmMessageBean("Door sensor $it opened", it * 1000L) },
            info = AlarmInfoBean("Intrusion in the hall"),
            alarmType = 1,
            cancelAction = AlarmActionBean("Stop alarm"),
        )
        hub.report(alarm)
        val screen = Robolectric.buildActivity(SecurityNewAlarmingActivity::class.java).setup().get()
        // Two seconds of looper time let the screen's posted updates finish before anything is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals("Intrusion in the hall", screen.findViewById<TextView>(R.id.tv_desc).text.toString())
        // Collapsed: two of the three messages, and the control that expands the list.
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.rv_alarm_messages).adapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_expand).visibility)
        assertEquals("Stop alarm", screen.findViewById<TextView>(R.id.tv_action).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_sos).visibility)
        val background = screen.findViewById<View>(R.id.cl_alarm_background)
        // The gradient is read afresh on each call, so the same helper reports the colours before
        // and after the update.
        fun colors() = (background.background as GradientDrawable).colors!!.toList()
        fun color(id: Int) = ContextCompat.getColor(screen, id)
        assertEquals(listOf(color(R.color.protection_alarm_yellow_start), color(R.color.protection_alarm_yellow_end)), colors())

        // The monitoring centre dispatches help: the background fades from yellow to red.
        hub.report(alarm.copy(info = AlarmInfoBean("Help is on the way", mcState = 2, dispatched = 1)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("Help is on the way", screen.findViewById<TextView>(R.id.tv_desc).text.toString())
        assertEquals(listOf(color(R.color.protection_alarm_red_start), color(R.color.protection_alarm_red_end)), colors())

        // A tap on the alarm's action asks first; confirming cancels the alarm and closes the screen.
        screen.findViewById<View>(R.id.fl_alarm_frame).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The tap opens a confirmation dialog first; the alarm is not cancelled until its positive
        // button is clicked.
        assertEquals(screen.getString(R.string.hs_alarm_sended_mc_tips), shadowOf(dialog).title.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(hub.getCurrentAlarm())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anAlarmWithoutDescriptionShowsJustItsCountdown() {
        val hub = serviceOf(AbsSecurityAlarmService::class) as SecurityAlarmServiceStandIn
        hub.report(AlarmStatusBean(info = AlarmInfoBean(null), alarmType = 2, countdown = 5))
        val opening = Robolectric.buildActivity(SecurityNewAlarmingActivity::class.java).create()
        val shown = mutableListOf<String>()
        // The listener is attached after create but before start, so it records text that is set
        // during start or resume and then replaced.
        opening.get().findViewById<TextView>(R.id.tv_desc).doAfterTextChanged { shown.add(it.toString()) }
        opening.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()

        val label = opening.get().getString(R.string.hs_alarm_countdown_label)
        val unit = opening.get().getString(R.string.hs_alarm_countdown_unit)
        // The expected text is a newline, the label, a colon, the countdown value 5, then the
        // unit. The list of shown texts is passed as the failure message.
        assertTrue(shown.toString(), "\n$label:5$unit" in shown)
    }
}
