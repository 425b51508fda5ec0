/*
 * The space module's log.
 */
package unnamed

import android.util.Log

object AppLogger6 {
    private const val TAG = "Space"

    @JvmStatic
    fun info(msg: String?) {
        Log.i(TAG, msg.toString())
    }
}
