/*
 * Log calls that put the message first and the tag (optional) second. Verbose and debug lines are
 * written only while log output is on.
 */
package unnamed

import android.util.Log
import com.calverex.smart.android.common.utils.L

/**
 * Each public call passes a fixed Android priority to write, which prints one line with
 * Log.println; info, logInfo and log share INFO, warn and logWarn share WARN, and alert uses
 * ASSERT.
 */
object AppLogger3 {
    private const val TAG = "AppLogger"

    @JvmStatic @JvmOverloads fun verbose(msg: String?, tag: String? = null) = write(Log.VERBOSE, msg, tag)

    @JvmStatic @JvmOverloads fun debug(msg: String?, tag: String? = null) = write(Log.DEBUG, msg, tag)

    @JvmStatic @JvmOverloads fun info(msg: String?, tag: String? = null) = write(Log.INFO, msg, tag)

    @JvmStatic @JvmOverloads fun logInfo(msg: String?, tag: String? = null) = write(Log.INFO, msg, tag)

    @JvmStatic @JvmOverloads fun log(msg: String?, tag: String? = null) = write(Log.INFO, msg, tag)

    @JvmStatic @JvmOverloads fun warn(msg: String?, tag: String? = null) = write(Log.WARN, msg, tag)

    @JvmStatic @JvmOverloads fun logWarn(msg: String?, tag: String? = null) = write(Log.WARN, msg, tag)

    @JvmStatic @JvmOverloads fun error(msg: String?, tag: String? = null) = write(Log.ERROR, msg, tag)

    @JvmStatic @JvmOverloads fun alert(msg: String?, tag: String? = null) = write(Log.ASSERT, msg, tag)

    private fun write(priority: Int, msg: String?, tag: String?) {
        // Android priorities rise from VERBOSE through DEBUG to INFO, so INFO, WARN, ERROR and
        // ASSERT lines print whatever L.getLogStatus() returns.
        if (priority >= Log.INFO || L.getLogStatus()) {
            // A null tag falls back to "AppLogger", and a null message prints as the text "null".
            Log.println(priority, tag ?: TAG, msg ?: "null")
        }
    }
}
