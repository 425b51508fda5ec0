/*
 * Log levels from the most to the least verbose, with the Android log priority of each.
 */
package unnamed

import android.util.Log

enum class LogLevel(val priority: Int) {
    V(Log.VERBOSE),
    D(Log.DEBUG),
    I(Log.INFO),
    W(Log.WARN),
    E(Log.ERROR),
}
