/*
 * Blocks mini-app page navigation once ten or more pages are open for the same mini app and extra
 * id, and reports MINIAPP_MAX_PAGE_COUNT through the request callback instead of passing the
 * request on. Otherwise the request continues down the interceptor chain.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult
import com.zenlanex.smart.gzlminiapp.core.cache.CachedMiniApp
import com.zenlanex.smart.gzlminiapp.core.utils.CachePageBean
import com.zenlanex.smart.gzlminiapp.core.view.nativator.INavigatorInterceptor
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError

class PageLimitInterceptor : INavigatorInterceptor {
    private fun checkPageLimit(miniAppId: String, extraId: String, callback: IChannelCallback?): Boolean {
        val cachedMiniApp: CachedMiniApp? =
            MiniAppCacheProvider.getInstance().getCachedMiniApp(miniAppId, extraId)
        val cachedPages: List<CachePageBean>? = cachedMiniApp?.cachedPages()
        // Counts distinct first page ids from the cached pages and the live stack records, so a
        // page present in both is counted once. When the cache exists but is empty, the live
        // stack's own count is used.
        val pageCount = if (cachedPages == null || !cachedPages.isEmpty()) {
            val stack = PageStackRegistry.stackOf(miniAppId, extraId)
            val records: MutableSet<String?> = HashSet()
            if (cachedPages != null) {
                for (bean in cachedPages) {
                    if (ListUtils.isNotEmpty(bean.pageBeans)) {
                        bean.pageBeans?.get(0)?.pageId?.let { records.add(it) }
                    }
                }
            }
            for (record in stack.records()) {
                if (ListUtils.isNotEmpty(record?.pageIds()) && record != null) {
                    record.pageIds()?.get(0)?.let { records.add(it) }
                }
            }
            records.size
        } else {
            PageStackRegistry.stackOf(miniAppId, extraId).count()
        }
        // Returning true tells intercept to stop. With ten pages counted, opening an eleventh is
        // refused.
        if (pageCount >= 10) {
            callback?.onResult(
                PluginResult(
                    TUNIPluginError.MINIAPP_MAX_PAGE_COUNT.code,
                    TUNIPluginError.MINIAPP_MAX_PAGE_COUNT.message
                )
            )
            return true
        }
        return false
    }

    override fun intercept(chain: InterceptorChain) {
        val request = chain.request
        if (checkPageLimit(request.miniAppId, request.extraId, request.callback)) {
            return
        }
        chain.proceed(request)
    }
}
