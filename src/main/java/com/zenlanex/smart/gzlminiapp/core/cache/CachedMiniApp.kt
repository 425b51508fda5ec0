/*
 * A mini app kept in the runtime's cache, with the pages it keeps (each a stack of page beans).
 */
package com.zenlanex.smart.gzlminiapp.core.cache

import com.zenlanex.smart.gzlminiapp.core.utils.CachePageBean

class CachedMiniApp(private val pages: List<CachePageBean>?) {
    fun cachedPages(): List<CachePageBean>? = pages
}
