/*
 * Maps a resource job key to its timeout in milliseconds. Package, plugin and progress keys get
 * 5000, and every other key gets 8000.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.resource.manage.ResourceJob

object ResourceTimeouts {
    @JvmStatic
    fun getTimeoutMillis(key: ResourceJob.Key): Long {
        return when (key) {
            is PackageKey,
            is PluginKey,
            is ProgressKey -> 5_000L
            is SyncKey,
            is CacheKey -> 8_000L
            else -> 8_000L
        }
    }
}
