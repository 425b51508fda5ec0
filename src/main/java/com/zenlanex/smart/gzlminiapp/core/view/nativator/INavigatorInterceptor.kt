/*
 * One step of the mini-app page navigator's checks before a page opens: it either stops the
 * request (answering its callback) or passes it on with chain.proceed.
 */
package com.zenlanex.smart.gzlminiapp.core.view.nativator

import unnamed.InterceptorChain

interface INavigatorInterceptor {
    fun intercept(chain: InterceptorChain)
}
