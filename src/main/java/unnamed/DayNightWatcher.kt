/*
 * Whether the app shows its night (dark) theme now.
 */
package unnamed

import android.content.res.Configuration

object DayNightWatcher {
    fun isNight(): Boolean {
        val mode = ServiceLocator.getApplication().resources.configuration.uiMode
        return mode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
