/*
 * Keeps a process-wide flag so that only one animation runs at a time, and clears it automatically
 * if endAnimation is not called within five seconds. Callers must check the return value of
 * startAnimation and call endAnimation when they are done.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.common.utils.L
import java.util.concurrent.atomic.AtomicBoolean

/**
 * desc   : 动画状态管理器
 **/
object AnimationStateManager {

    private const val TAG = "AnimationStateManager"
    private const val AUTO_TIMEOUT_MS = 5000L // 自动超时 5 秒

    @Volatile
    private var animating = AtomicBoolean(false)

    private val mainHandler = Handler(Looper.getMainLooper())
    private var timeoutTask: Runnable? = null

    fun startAnimation(): Boolean {
        // The atomic swap lets exactly one concurrent caller win. A false result means another
        // animation still holds the flag.
        if (animating.compareAndSet(false, true)) {
            L.i(TAG, "Animation started")
            scheduleTimeout()
            return true
        }
        L.i(TAG, "Animation already in progress")
        return false
    }

    fun endAnimation() {
        if (animating.compareAndSet(true, false)) {
            cancelTimeout()
            L.i(TAG, "Animation end")
        }
    }

    fun isAnimating(): Boolean {
        return animating.get()
    }

    @Synchronized
    private fun scheduleTimeout() {
        cancelTimeout()
        lateinit var task: Runnable
        task = Runnable {
            synchronized(this) {
                if (timeoutTask === task) {
                    // Compare-and-set keeps the timeout from logging when endAnimation has already cleared
                    // the flag.
                    if (animating.compareAndSet(true, false)) {
                        L.w(TAG, "Animation timed out, force cleanup")
                    }
                    timeoutTask = null
                }
            }
        }
        timeoutTask = task
        mainHandler.postDelayed(task, AUTO_TIMEOUT_MS)
    }

    @Synchronized
    private fun cancelTimeout() {
        timeoutTask?.let {
            mainHandler.removeCallbacks(it)
            timeoutTask = null
        }
    }
}
