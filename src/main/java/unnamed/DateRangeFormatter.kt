/*
 * Builds a "start-label end" text for a time range, and uses the next-day label when the end falls
 * before the start.
 */
package unnamed

import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

object DateRangeFormatter {
    private val UTC: TimeZone = TimeZone.getTimeZone("UTC")

    fun formatRange(
        rawStart: String?,
        rawEnd: String?,
        format: DateFormat,
        sameDayLabel: String,
        nextDayLabel: String
    ): String {
        val startTime = TimeOfDay.parse(rawStart)
        val endTime = TimeOfDay.parse(rawEnd)
        // When both times parse, their minutes are compared: start 22:00 (1320) and end 06:00
        // (360) gives 360 < 1320, so the next-day label is used. Otherwise the raw strings are
        // compared, with null treated as empty.
        val nextDayMark = if (startTime != null && endTime != null) {
            endTime.minutes < startTime.minutes
        } else {
            (rawEnd ?: "") < (rawStart ?: "")
        }
        val dayMark = if (nextDayMark) nextDayLabel else sameDayLabel
        val formatStart = startTime?.let { formatTime(it, format) } ?: (rawStart ?: "")
        val formatEnd = endTime?.let { formatTime(it, format) } ?: (rawEnd ?: "")
        return "$formatStart-$dayMark $formatEnd"
    }

    fun formatTime(time: TimeOfDay, format: DateFormat): String {
        // A clone is formatted so the caller's time zone stays unchanged, and UTC adds no offset,
        // so 90 minutes prints as 01:30.
        val utcFormat = (format.clone() as DateFormat).apply {
            timeZone = UTC
        }
        return utcFormat.format(Date(time.minutes * 60_000L))
    }
}
