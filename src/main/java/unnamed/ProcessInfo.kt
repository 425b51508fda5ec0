/*
 * How the mini-app runtime caches pages in memory in this process: "low" on a low-RAM device,
 * else "normal", unless a mode is forced through the feature switch "gzl_mem_cache_mode".
 */
package unnamed

import android.app.ActivityManager
import android.content.Context

class ProcessInfo private constructor() {
    companion object {
        fun getForcedMemCacheMode(): String? =
            FeatureSwitch.getString("gzl_mem_cache_mode", null)?.takeIf { it.isNotBlank() }

        fun getMemCacheMode(): String {
            getForcedMemCacheMode()?.let { return it }
            val am = AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            return if (am?.isLowRamDevice == true) "low" else "normal"
        }
    }
}
