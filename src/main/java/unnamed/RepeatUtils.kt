/*
 * Writes a timer's repeat days, seven 0/1 characters from Sunday to Saturday, as the short names
 * of the marked days in the screen's language, such as "Mon Wed Fri" for "0101010".
 */
package unnamed

import android.content.Context
import java.text.DateFormatSymbols

object RepeatUtils {
    @JvmStatic
    fun formatRepeat(context: Context, repeat: String): String {
        val names = DateFormatSymbols.getInstance(context.resources.configuration.locales[0]).shortWeekdays
        return repeat.take(7).withIndex().filter { it.value == '1' }.joinToString(" ") { names[it.index + 1] }
    }
}
