/*
 * The infos of the mini apps opened in this run, by mini app id (the latest put wins).
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import java.util.concurrent.ConcurrentHashMap

class MiniAppInfoCache private constructor() {
    private val infos = ConcurrentHashMap<String, MiniAppInfo>()

    fun put(info: MiniAppInfo) {
        info.miniProgramId?.let { infos[it] = info }
    }

    fun get(miniAppId: String?): MiniAppInfo? = miniAppId?.let { infos[it] }

    companion object {
        private val INSTANCE = MiniAppInfoCache()

        @JvmStatic
        fun getInstance(): MiniAppInfoCache = INSTANCE
    }
}
