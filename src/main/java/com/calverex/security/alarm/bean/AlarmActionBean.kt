/*
 * An action that a security alarm offers on its screen; action is the label its button shows
 * (null: the screen's own default label).
 */
package com.calverex.security.alarm.bean

data class AlarmActionBean(val action: String?)
