/*
 * The cache of the mini-apps the user opened lately; clearMiniAppOpenedCache empties it.
 */
package com.zenlanex.smart.gzlminiapp.open.api

import unnamed.ServiceHandle

abstract class AbsMiniAppOpenCacheService : ServiceHandle() {
    abstract fun clearMiniAppOpenedCache()
}
