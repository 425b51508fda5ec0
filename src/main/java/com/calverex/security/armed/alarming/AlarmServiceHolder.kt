/*
 * Finds the security alarm service registered under its contract; null when none is.
 */
package com.calverex.security.armed.alarming

import com.calverex.security.alarm.service.AbsSecurityAlarmService
import com.calverex.smart.common.ktx.serviceOf

object AlarmServiceHolder {
    fun get(): AbsSecurityAlarmService? = serviceOf(AbsSecurityAlarmService::class)
}
