/*
 * Shows a log entry's time (epoch milliseconds, as text) as the local date and time; text that is
 * no number is shown as it is.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Formatter {
    fun format(time: String): String {
        val millis = time.toLongOrNull() ?: return time
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millis))
    }
}
