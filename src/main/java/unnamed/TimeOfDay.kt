/*
 * A time of day as minutes after midnight, parsed from "HH:mm" text.
 */
package unnamed

class TimeOfDay(val minutes: Int) {
    companion object {
        /** "22:00" gives 1320 minutes; null, blank or out-of-range text gives null. */
        @JvmStatic
        fun parse(text: String?): TimeOfDay? {
            val parts = text?.trim()?.split(":") ?: return null
            if (parts.size != 2) return null
            val hours = parts[0].toIntOrNull() ?: return null
            val minutes = parts[1].toIntOrNull() ?: return null
            if (hours !in 0..23 || minutes !in 0..59) return null
            return TimeOfDay(hours * 60 + minutes)
        }
    }
}
