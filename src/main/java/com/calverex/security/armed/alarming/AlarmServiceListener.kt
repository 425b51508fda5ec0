/*
 * Hears the security alarm service: each change of the current alarm, with null once it has ended.
 * This base hears and does nothing until overridden; the alarm screen registers one as it opens,
 * and its view model one that shows each change.
 */
package com.calverex.security.armed.alarming

import com.calverex.security.alarm.bean.AlarmStatusBean

open class AlarmServiceListener {
    open fun onAlarmChanged(alarm: AlarmStatusBean?) {
    }
}
