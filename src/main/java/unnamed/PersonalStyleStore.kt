/*
 * The page styles chosen for the personal center's pages, by page name: a style number, or null
 * while none was chosen.
 */
package unnamed

import android.content.Context

object PersonalStyleStore {
    private const val PREFS = "personal_style"

    @JvmStatic
    fun loadStyle(context: Context, page: String): Int? {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return if (prefs.contains(page)) prefs.getInt(page, 0) else null
    }
}
