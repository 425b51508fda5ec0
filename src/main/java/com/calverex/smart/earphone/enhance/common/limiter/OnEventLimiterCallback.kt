/* Hears the events an EventLimiter lets through (a). */
package com.calverex.smart.earphone.enhance.common.limiter

interface OnEventLimiterCallback {
    fun a(data: Any)
}
