/*
 * Tells whether a Wi-Fi network name is a device's pairing hotspot: it starts with one of the
 * hotspot name prefixes that pairing looks for, the policy "dynamicAddHotspots" (a JSON array of
 * prefixes). The app's built-in prefix list (HostPrefixSources) is not in the tree.
 */
package unnamed

import android.content.Context
import org.json.JSONArray
import org.json.JSONException

object SsidMatcher {
    @JvmStatic
    fun matches(context: Context, ssid: String?): Boolean {
        if (ssid.isNullOrBlank()) return false
        val prefixes = try {
            JSONArray(ApHotspotPolicyReader.readStringPolicy("dynamicAddHotspots"))
        } catch (e: JSONException) {
            return false
        }
        return (0 until prefixes.length()).map { prefixes.optString(it) }.any { it.isNotEmpty() && ssid.startsWith(it) }
    }
}
