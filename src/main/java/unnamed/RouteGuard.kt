/*
 * Keeps one tap from opening a page twice: a route that follows the last one allowed within
 * 500 ms is blocked.
 */
package unnamed

import android.os.SystemClock

object RouteGuard {
    private const val INTERVAL_MS = 500L
    private var lastAllowed = Long.MIN_VALUE / 2

    @JvmStatic
    @Synchronized
    fun isBlocked(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastAllowed < INTERVAL_MS) return true
        lastAllowed = now
        return false
    }
}
