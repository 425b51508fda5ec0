/*
 * Records how long a timed operation (by key, such as "d1-start") took, in milliseconds, in the
 * app's log.
 */
package unnamed

import com.calverex.smart.android.common.utils.L

object TimingStats {
    @JvmStatic
    fun record(key: String, durationMs: Long) {
        L.i("TimingStats", "$key took $durationMs ms")
    }
}
