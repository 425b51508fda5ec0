/*
 * The work an UpdateThrottle runs, at most once per throttle period.
 */
package com.calverex.smart.device.list.api.util

interface ThrottleUpdate {
    fun update()
}
