/*
 * The phone's country as the app names regions, in Chinese (中国 for China), from the context's
 * locale.
 */
package unnamed

import android.content.Context
import java.util.Locale

object AppUtil {
    fun readCountry(context: Context): String =
        context.resources.configuration.locales[0].getDisplayCountry(Locale.SIMPLIFIED_CHINESE)
}
