/*
 * Writes a time zone id as its offset from GMT, such as "GMT+08:00" for "Asia/Shanghai".
 */
package unnamed

import java.util.Locale
import java.util.TimeZone

object TimezoneFormatter {
    @JvmStatic
    fun format(timezoneId: String): String {
        val offsetMinutes = TimeZone.getTimeZone(timezoneId).rawOffset / 60000
        val sign = if (offsetMinutes < 0) '-' else '+'
        val abs = Math.abs(offsetMinutes)
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, abs / 60, abs % 60)
    }
}
