/*
 * The mini-app version service over the container's own versions (GZLMiniAppVersion). This build
 * ships no base library package, so its version is unknown (null).
 */
package com.zenlanex.smart.gzlminiapp.core.version

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppVersionService

class MiniAppVersionService : AbsMiniAppVersionService() {
    override fun getKitVersions(): Map<String, String?> = GZLMiniAppVersion.getKitVersions()

    override fun getBaseLibraryVersion(): String? = null

    override fun getContainerVersion(): String? = GZLMiniAppVersion.getContainerVersion()
}
