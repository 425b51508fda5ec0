/*
 * The kit packages that the mini-app container has loaded (GZLMiniAppVersion.getKitVersions), by
 * name.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion

object KitRegistry {
    @JvmStatic
    fun kits(): List<String> = GZLMiniAppVersion.getKitVersions().keys.toList()
}
