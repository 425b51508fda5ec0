/*
 * The activation presenter's step log (tag "ActivatorStep").
 */
package unnamed

import android.util.Log

object ActivatorLogger {
    private const val TAG = "ActivatorStep"

    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    fun info(msg: String) {
        Log.i(TAG, msg)
    }

    fun debug(msg: String) {
        Log.d(TAG, msg)
    }
}
