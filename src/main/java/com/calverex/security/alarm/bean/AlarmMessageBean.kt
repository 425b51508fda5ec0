/*
 * One message of a security alarm, as the alarm service lists it: what happened (for example
 * which sensor was triggered) and when, in epoch milliseconds.
 */
package com.calverex.security.alarm.bean

data class AlarmMessageBean(
    val content: String?,
    val time: Long,
)
