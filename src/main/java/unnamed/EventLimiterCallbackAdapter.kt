/* Hands the events an EventLimiter lets through on to the callback it wraps. */
package unnamed

import com.calverex.smart.earphone.enhance.common.limiter.OnEventLimiterCallback

open class EventLimiterCallbackAdapter(private val callback: OnEventLimiterCallback) : OnEventLimiterCallback {
    override fun onEvent(data: Any) {
        callback.onEvent(data)
    }
}
