/*
 * Reads whether the system is in night (dark) mode from the application's configuration.
 */
package unnamed

import android.content.res.Configuration

object SystemThemeDetector {
    fun isDarkMode(): Boolean {
        val uiMode = ServiceLocator.getApplication().resources.configuration.uiMode
        return uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
