/*
 * Reads a colour from its hex text (#RRGGBB or #AARRGGBB).
 */
package unnamed

import android.graphics.Color

object ColorParseUtils {
    fun parseColor(color: String): Int = Color.parseColor(color)
}
