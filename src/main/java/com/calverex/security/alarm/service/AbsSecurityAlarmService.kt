/*
 * The security alarm service's contract: the home's current alarm, as the hub and the monitoring
 * centre report it, listeners told of each change, and the commands of the alarm screen.
 */
package com.calverex.security.alarm.service

import com.calverex.security.alarm.bean.AlarmStatusBean
import com.calverex.security.armed.alarming.AlarmServiceListener
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import unnamed.AlarmAction
import unnamed.ServiceHandle

abstract class AbsSecurityAlarmService : ServiceHandle() {
    /** The alarm going on now, or null when there is none. */
    abstract fun getCurrentAlarm(): AlarmStatusBean?

    abstract fun registerListener(listener: AlarmServiceListener)

    abstract fun unregisterListener(listener: AlarmServiceListener)

    /** Runs the command; the callback gets the alarm as it then stands (null once it has ended), or the error. */
    abstract fun sendAction(action: AlarmAction, callback: IThingResultCallback<AlarmStatusBean?>)
}
