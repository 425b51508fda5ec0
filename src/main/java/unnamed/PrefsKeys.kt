/*
 * Lists the keys that a SharedPreferences file holds, as a copy that may be walked while an editor
 * removes some of them.
 */
package unnamed

import android.content.SharedPreferences

object PrefsKeys {
    fun allKeys(preferences: SharedPreferences): List<String> = preferences.all.keys.toList()
}
