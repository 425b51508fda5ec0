/*
 * Runs Scheduler tasks serially on one named HandlerThread, through a Handler bound to that
 * thread's looper.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.zenlanex.smart.gzlminiapp.core.resource.manage.Scheduler

class LooperScheduler(private val threadName: String) : Scheduler {
    // The dedicated thread is started on first access to the looper.
    private val looper: Looper by lazy {
        HandlerThread(threadName).let {
            it.start()
            it.looper
        }
    }
    /**
     * Created at construction, which forces the lazy looper and starts the thread as soon as the
     * scheduler exists.
     */
    private val handler = Handler(looper)

    override fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    override fun postDelayed(runnable: Runnable, delayMs:Long) {
        handler.postDelayed(runnable, delayMs)
    }
}
