/*
 * The device activation screens' log (tag "Activator"), with a debug switch that the screens turn
 * on after the first multi-mode success, and a helper that runs a block once per item of a list.
 */
package unnamed

import android.util.Log

object Logger6 {
    private const val TAG = "Activator"
    private var debugEnabled = false

    fun log(msg: String) = info(msg)

    fun debug(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(msg: String) = debug(msg)

    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    fun i(msg: String) = info(msg)

    fun warn(msg: String) {
        Log.w(TAG, msg)
    }

    fun error(msg: String) {
        Log.e(TAG, msg)
    }

    fun isDebugEnabled(): Boolean = debugEnabled

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    fun <T> forEach(items: List<T>, block: (T) -> Unit) {
        for (item in items) block(item)
    }
}
