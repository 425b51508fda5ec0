/*
 * Lets through at most one event per interval for each key, on the main thread. An event that
 * comes sooner is dropped, or, for a key added with keepLast, kept (the latest one) and let through
 * when the interval is over. release drops every key and kept event.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.calverex.smart.earphone.enhance.common.limiter.OnEventLimiterCallback

class EventLimiter {
    private class Entry(val interval: Long, val keepLast: Boolean, val callback: OnEventLimiterCallback) {
        var last = Long.MIN_VALUE / 2
        var pending: Any? = null
    }

    private val handler = Handler(Looper.getMainLooper())
    private val entries = HashMap<String, Entry>()

    fun addListener(key: String, interval: Long, keepLast: Boolean, callback: OnEventLimiterCallback) {
        entries[key] = Entry(interval, keepLast, callback)
    }

    fun dispatch(key: String, data: Any) {
        handler.post { onEvent(key, data) }
    }

    private fun onEvent(key: String, data: Any) {
        val entry = entries[key] ?: return
        val now = SystemClock.uptimeMillis()
        if (now - entry.last >= entry.interval) {
            entry.last = now
            entry.callback.onEvent(data)
            return
        }
        if (!entry.keepLast) return
        val scheduled = entry.pending != null
        entry.pending = data
        if (!scheduled) {
            handler.postAtTime({
                val latest = entry.pending ?: return@postAtTime
                entry.pending = null
                if (entries[key] === entry) {
                    entry.last = SystemClock.uptimeMillis()
                    entry.callback.onEvent(latest)
                }
            }, this, entry.last + entry.interval)
        }
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
        entries.clear()
    }
}
