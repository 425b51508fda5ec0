/*
 * Debug switches of the mini-app safety checks. An app opened from the IDE has its checks switched
 * off by id (setEnabled(id, true) turns the switch, and with it the bypass, on); a developer may
 * point the script framework at a local build (the "local_jssdk_url" setting). getDebugInfo lists
 * what is switched, one line each, and is blank when nothing is.
 */
package unnamed

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

class SafeCheckSwitch private constructor() {

    companion object {
        private const val PREFS = "gzl_safe_check"
        private const val KEY_LOCAL_JSSDK_URL = "local_jssdk_url"

        private val bypassed: MutableSet<String> = ConcurrentHashMap.newKeySet()

        @JvmStatic
        fun setEnabled(miniAppId: String?, enabled: Boolean) {
            if (miniAppId.isNullOrEmpty()) return
            if (enabled) bypassed.add(miniAppId) else bypassed.remove(miniAppId)
        }

        /** Whether the safety checks are switched off for this app. */
        @JvmStatic
        fun isDisabled(miniAppId: String?): Boolean = miniAppId != null && miniAppId in bypassed

        @JvmStatic
        fun getLocalJssdkUrl(): String? =
            AppContext.getApplication()
                ?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                ?.getString(KEY_LOCAL_JSSDK_URL, null)

        @JvmStatic
        fun getDebugInfo(): String = buildString {
            if (bypassed.isNotEmpty()) {
                append("SafeCheck off: ").append(bypassed.sorted().joinToString(", ")).append('\n')
            }
            getLocalJssdkUrl()?.takeIf { it.isNotBlank() }?.let { append("Local JSSDK: ").append(it).append('\n') }
        }
    }
}
