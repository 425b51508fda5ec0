/*
 * The mini-app runtime's pre-download service: fetches the packages of the mini apps with the
 * given unique codes ahead of their first opening. Callers look it up through ServiceLocator.
 */
package com.zenlanex.smart.gzlminiapp.open.api

import unnamed.ServiceHandle

abstract class AbsMiniAppPreService : ServiceHandle() {
    abstract fun preDownloadMiniApp(codes: List<String>)
}
