/*
 * A mini-app page's bridge between its scripts and native code: the mini app and page it serves,
 * and the calls the page's scripts make (a view's event for the service, a message to the view, a
 * view's or the service's answer to a call, a native API call, a script error, a DOM change shown
 * in the developer tools).
 */
package com.zenlanex.smart.gzlminiapp.core.api

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

interface IWebViewBridge {
    fun getMiniApp(): MiniApp?

    fun getPageId(): String?

    fun viewInvoke(args: String?, callbackId: Int)

    fun viewHandler(callbackId: Int, name: String?)

    fun viewHandlerMethodCallback(callbackId: Int, args: String?)

    fun serviceHandlerCallback(callbackId: Int, args: Any?)

    fun nativeInvokes(args: String?, callbackId: Int)

    fun reportError(errorType: String?, message: String?, stack: String?)

    fun onIDEDomChange(data: String?)
}
