/*
 * The base of a mini-app page's bridge: a view's event goes to the mini app (handleViewInvoke), a
 * view's answer to a call and a native API call go to the app's service as page events of the
 * page, and a script error is logged.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewBridge

abstract class MiniAppWebViewBridge : IWebViewBridge {
    override fun viewInvoke(args: String?, callbackId: Int) {
        getMiniApp()?.handleViewInvoke(getPageId(), callbackId, args)
    }

    override fun viewHandlerMethodCallback(callbackId: Int, args: String?) {
        getMiniApp()?.sendPageEvent("viewHandlerMethodCallback", getPageId(), callbackId, args)
    }

    override fun nativeInvokes(args: String?, callbackId: Int) {
        getMiniApp()?.sendPageEvent("nativeInvokes", getPageId(), callbackId, args)
    }

    override fun reportError(errorType: String?, message: String?, stack: String?) {
        L.e("MiniAppWebViewBridge", "page ${getPageId()} script error $errorType: $message\n$stack")
    }
}
