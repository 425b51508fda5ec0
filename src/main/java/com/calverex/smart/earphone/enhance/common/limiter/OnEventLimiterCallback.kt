/* Hears the events an EventLimiter lets through (onEvent). */
package com.calverex.smart.earphone.enhance.common.limiter

interface OnEventLimiterCallback {
    fun onEvent(data: Any)
}
