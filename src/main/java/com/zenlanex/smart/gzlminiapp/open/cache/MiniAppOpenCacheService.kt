/*
 * The cache of the mini apps opened lately (GZLMiniAppManager's opened apps); clearing it forgets
 * them all, so the next opening of each starts afresh.
 */
package com.zenlanex.smart.gzlminiapp.open.cache

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppOpenCacheService

class MiniAppOpenCacheService : AbsMiniAppOpenCacheService() {
    override fun clearMiniAppOpenedCache() {
        GZLMiniAppManager.getInstance().clear()
    }
}
