/*
 * Logs under the tag it is given, for classes that log through a field rather than being Loggable
 * themselves.
 */
package unnamed

import android.util.Log
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable

class TagLogger(val tag: String) : Loggable {

    override fun logV(message: String) = write(LogLevel.V, message)

    override fun logD(message: String) = write(LogLevel.D, message)

    override fun logI(message: String) = write(LogLevel.I, message)

    override fun logW(message: String) = write(LogLevel.W, message)

    override fun logE(message: String) = write(LogLevel.E, message)

    override fun logE(ex: Exception, message: String) =
        write(LogLevel.E, message + "\n" + Log.getStackTraceString(ex))

    private fun write(level: LogLevel, message: String) {
        if (isEnabled(level)) {
            Log.println(level.priority, tag, message)
        }
    }
}
