/*
 * The mini apps the runtime keeps cached, by mini app id and extra id: put when cached, looked up
 * by the page navigator's checks (null when not cached).
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.cache.CachedMiniApp
import java.util.concurrent.ConcurrentHashMap

class MiniAppCacheProvider private constructor() {
    private val apps = ConcurrentHashMap<String, CachedMiniApp>()

    fun putCachedMiniApp(miniAppId: String, extraId: String, app: CachedMiniApp) {
        apps["$miniAppId/$extraId"] = app
    }

    fun getCachedMiniApp(miniAppId: String, extraId: String): CachedMiniApp? = apps["$miniAppId/$extraId"]

    companion object {
        private val instance = MiniAppCacheProvider()

        @JvmStatic
        fun getInstance(): MiniAppCacheProvider = instance
    }
}
