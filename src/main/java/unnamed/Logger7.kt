/*
 * The fisheye view's log calls under a tag, written to Android's log.
 */
package unnamed

import android.util.Log

object Logger7 {
    private const val PREFIX = "VRFisheye-"

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }
}
