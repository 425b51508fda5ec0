/*
 * Remembers that the user left the home page for the system settings (kept in the app's
 * preferences), so that the page reloads when they come back.
 */
package unnamed

import com.calverex.smart.android.base.utils.PreferencesUtil

object HomeWidgetUtils {
    private const val KEY = "home_widget_go_settings"

    @JvmStatic
    fun saveIsGoSettings() = PreferencesUtil.set(KEY, true)

    @JvmStatic
    fun getIsFromSettings(): Boolean = PreferencesUtil.getBoolean(KEY, false)

    @JvmStatic
    fun clearIsGoSettings() = PreferencesUtil.set(KEY, false)
}
