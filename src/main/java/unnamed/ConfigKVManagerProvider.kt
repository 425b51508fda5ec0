/*
 * The mini-app runtime's per-app developer switches (debug mode, developer tools), kept in a
 * preference file under the mini app's id; the debug dialog sets them and the info page reads
 * them.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

object ConfigKVManagerProvider {
    private val manager by lazy { ConfigKVManager() }

    @JvmStatic
    fun getConfigKVManager(): ConfigKVManager = manager
}

class ConfigKVManager internal constructor() {
    private val prefs: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences("gzl_config_kv", Context.MODE_PRIVATE)

    fun isDebugEnabled(miniAppId: String): Boolean = prefs.getBoolean("debug_$miniAppId", false)

    fun setDebugEnabled(miniAppId: String, enabled: Boolean) {
        prefs.edit().putBoolean("debug_$miniAppId", enabled).apply()
    }

    fun isDevToolEnabled(miniAppId: String): Boolean = prefs.getBoolean("devtool_$miniAppId", false)

    fun setDevToolEnabled(miniAppId: String, enabled: Boolean) {
        prefs.edit().putBoolean("devtool_$miniAppId", enabled).apply()
    }
}
