/*
 * Stand-in for the security alarm module's hub and monitoring-centre side (the hub's alarm reports
 * and the centre's answers come over the cloud, which can't be had here). It keeps the current
 * alarm: report() is where the hub's report of a new or changed alarm comes in (null: it has
 * ended), and each change is told to the listeners. The alarm screen's commands act on it: a
 * cancel of any kind ends the alarm (no arming is kept here to disarm), the mute command switches
 * the siren's mute; with no alarm going on, a command fails.
 */
package com.calverex.security.alarm

import com.calverex.security.alarm.bean.AlarmStatusBean
import com.calverex.security.alarm.service.AbsSecurityAlarmService
import com.calverex.security.armed.alarming.AlarmServiceListener
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import unnamed.AlarmAction
import java.util.concurrent.CopyOnWriteArrayList

class SecurityAlarmServiceStandIn : AbsSecurityAlarmService() {
    private val listeners = CopyOnWriteArrayList<AlarmServiceListener>()

    @Volatile
    private var alarm: AlarmStatusBean? = null

    override fun getCurrentAlarm(): AlarmStatusBean? = alarm

    override fun registerListener(listener: AlarmServiceListener) {
        listeners.addIfAbsent(listener)
    }

    override fun unregisterListener(listener: AlarmServiceListener) {
        listeners.remove(listener)
    }

    override fun sendAction(action: AlarmAction, callback: IThingResultCallback<AlarmStatusBean?>) {
        val current = alarm
        if (current == null) {
            callback.onError("NO_ALARM", "no alarm is going on")
            return
        }
        report(if (action == AlarmAction.ACTION_SWITCH_MUTE) current.copy(muted = !current.muted) else null)
        callback.onSuccess(alarm)
    }

    /** The hub's report: the alarm going on now, or null once it has ended. */
    fun report(alarm: AlarmStatusBean?) {
        this.alarm = alarm
        listeners.forEach { it.onAlarmChanged(alarm) }
    }
}
