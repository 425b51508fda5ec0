/*
 * Where a security alarm's handling stands: the text that describes it, the monitoring centre's
 * state (2: the alarm is handled by the monitoring centre) and whether the centre has dispatched
 * help (1) or not (0).
 */
package com.calverex.security.alarm.bean

data class AlarmInfoBean(
    val desc: String?,
    val mcState: Int = 0,
    val dispatched: Int = 0,
)
