/*
 * The diff layer of a page's web-view element (LynxDiffViewBridge's "web-view"): an Android
 * WebView that loads the element's src each time it is given one ({"data": {"src": url}}). The
 * element has no methods of its own: each call fails as an unknown method.
 */
package unnamed

import android.view.View
import android.webkit.WebView
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.IDiffLayerViewCreateCallback
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams

class WebDiffLayer(pageId: String?, viewId: String, context: MiniAppContext) : DiffLayerImpl(pageId, viewId, context) {
    private var webView: WebView? = null

    override fun createView(props: Map<String, Any?>, callback: IDiffLayerViewCreateCallback): View =
        WebView(context).also {
            webView = it
            change(mapOf("data" to props))
        }

    override fun getView(): View? = webView

    override fun change(props: Map<String, Any?>) {
        val src = (props["data"] as? Map<*, *>)?.get("src") as? String ?: return
        webView?.loadUrl(src)
    }

    override fun invoke(params: InvokeParams, success: (Any?) -> Unit, fail: (Any?) -> Unit) {
        fail(ThingPluginResult<Any>().apply {
            errorCode = TUNIPluginError.METHOD_UNKNOWN.code
            errorMsg = TUNIPluginError.METHOD_UNKNOWN.message
        })
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
    }
}
