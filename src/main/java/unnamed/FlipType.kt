/*
 * How a camera picture is turned before it is shown: not at all, mirrored across or upside down,
 * or rotated by a quarter, half or three quarters of a turn. parse reads a device's flip value,
 * by name or by its position in this list ("0" is CLOSE); anything else is CLOSE.
 */
package unnamed

enum class FlipType {
    CLOSE,
    HORIZONTAL,
    VERTICAL,
    ROTATE90,
    ROTATE180,
    ROTATE270;

    companion object {
        @JvmStatic
        fun parse(value: String?): FlipType {
            val text = value?.trim() ?: return CLOSE
            text.toIntOrNull()?.let { return entries.getOrNull(it) ?: CLOSE }
            return entries.firstOrNull { it.name.equals(text, ignoreCase = true) } ?: CLOSE
        }
    }
}
