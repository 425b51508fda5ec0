/*
 * Runs an update on a looper at most once per period: the first trigger schedules it delay ms
 * later, and triggers until it runs fold into that one run. A trigger while the update runs (on
 * the looper) schedules the next run.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.calverex.smart.device.list.api.util.ThrottleUpdate
import java.util.concurrent.atomic.AtomicBoolean

class UpdateThrottle(looper: Looper, private val delay: Int, private val name: String, private val update: ThrottleUpdate) {
    private val handler = Handler(looper)
    private val scheduled = AtomicBoolean(false)
    private val run = Runnable {
        scheduled.set(false)
        update.update()
    }

    fun trigger() {
        if (scheduled.compareAndSet(false, true)) {
            handler.postDelayed(run, delay.toLong())
        }
    }

    override fun toString(): String = "UpdateThrottle($name, ${delay}ms)"
}
