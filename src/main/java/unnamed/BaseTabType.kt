/*
 * A home tab, named by its type string, and the recorder of its page's load: each step is logged
 * with the time since the load's first step, and stop logs the whole load's time. It is busy while
 * it has no page to time, after a stop.
 */
package unnamed

import android.os.SystemClock
import com.calverex.smart.home.adv.logHome

open class BaseTabType(val type: String) : Recorder {
    private var startedAt = 0L
    private var stopped = false

    override fun isBusy(): Boolean = stopped

    override fun record(start: Boolean, name: String, cache: Boolean) {
        val now = SystemClock.elapsedRealtime()
        if (start || startedAt == 0L) startedAt = now
        if (start) stopped = false
        logHome("$type load: $name${if (cache) " (cache)" else ""} at ${now - startedAt} ms")
    }

    override fun stop() {
        if (startedAt != 0L) logHome("$type load: shown after ${SystemClock.elapsedRealtime() - startedAt} ms")
        startedAt = 0L
        stopped = true
    }
}
