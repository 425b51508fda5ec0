/*
 * The app's short log calls. With one argument the line goes under the tag "AppLogger"; with two,
 * the first is the tag. Verbose and debug lines are written only while log output is on.
 */
package unnamed

import android.util.Log
import com.calverex.smart.android.common.utils.L

object AppLogger {
    private const val TAG = "AppLogger"

    @JvmStatic fun verbose(msg: String?) = write(Log.VERBOSE, TAG, msg)

    @JvmStatic fun d(msg: String?) = write(Log.DEBUG, TAG, msg)

    @JvmStatic fun d(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)

    @JvmStatic fun debug(msg: String?) = write(Log.DEBUG, TAG, msg)

    @JvmStatic fun debug(tag: String?, msg: String?) = write(Log.DEBUG, tag, msg)

    @JvmStatic fun i(msg: String?) = write(Log.INFO, TAG, msg)

    @JvmStatic fun info(msg: String?) = write(Log.INFO, TAG, msg)

    @JvmStatic fun info(tag: String?, msg: String?) = write(Log.INFO, tag, msg)

    @JvmStatic fun log(msg: String?) = write(Log.INFO, TAG, msg)

    @JvmStatic fun log(tag: String?, msg: String?) = write(Log.INFO, tag, msg)

    @JvmStatic fun warn(msg: String?) = write(Log.WARN, TAG, msg)

    @JvmStatic fun warn(tag: String?, msg: String?) = write(Log.WARN, tag, msg)

    @JvmStatic fun e(msg: String?, tr: Throwable?) = write(Log.ERROR, TAG, if (tr == null) msg else "$msg\n${Log.getStackTraceString(tr)}")

    @JvmStatic fun e(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)

    @JvmStatic fun error(tag: String?, msg: String?) = write(Log.ERROR, tag, msg)

    /** Runs the block for the owner; an exception that it throws is logged, not passed on. */
    @JvmStatic
    fun runGuarded(owner: Any?, block: () -> Unit) {
        try {
            block()
        } catch (e: Exception) {
            Log.e(TAG, "failed in " + owner?.javaClass?.simpleName, e)
        }
    }

    private fun write(priority: Int, tag: String?, msg: String?) {
        if (priority >= Log.INFO || L.getLogStatus()) {
            Log.println(priority, tag ?: TAG, msg ?: "null")
        }
    }
}
