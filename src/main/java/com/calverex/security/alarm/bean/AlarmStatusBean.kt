/*
 * A security alarm as the alarm service reports it: its messages, its handling (info), its kind
 * (alarmType 1: intrusion, 2: siren, 3: guarded), how it is cancelled (cancelType 1: the alarm
 * alone, otherwise the alarm and the home's arming), the seconds left before it goes to the
 * monitoring centre (0: none), whether the siren is muted, and the actions it offers: cancelling
 * it and cancelling its SOS (null when not offered).
 */
package com.calverex.security.alarm.bean

data class AlarmStatusBean(
    val messages: List<AlarmMessageBean> = emptyList(),
    val info: AlarmInfoBean? = null,
    val alarmType: Int = 0,
    val cancelType: Int = 1,
    val countdown: Int = 0,
    val muted: Boolean = false,
    val cancelAction: AlarmActionBean? = null,
    val sosAction: AlarmActionBean? = null,
)
