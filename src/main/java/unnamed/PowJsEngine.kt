/*
 * Runs a proof-of-work script in an off-screen WebView and passes the script's string result to a
 * callback. evaluatePow moves the work to the main thread. loadPowPage builds the WebView and
 * loads the script as a page. When the page finishes, it calls the script's pow function with the
 * challenge and system fields. The result arrives only through the callback.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.login.captcha.jscore.PowCallback
import com.calverex.smart.login.captcha.jscore.impl.IJSEngine
import org.json.JSONObject

class PowJsEngine : IJSEngine {
    override fun evaluatePow(
        powJs: String,
        challenge: String,
        systemName: String,
        systemVersion: String,
        callback: PowCallback,
    ) {
        // A WebView must be created and driven on the main looper's thread, so calls from any
        // other thread are posted there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadPowPage(powJs, challenge, systemName, systemVersion, callback)
        } else {
            Handler(Looper.getMainLooper()).post {
                loadPowPage(powJs, challenge, systemName, systemVersion, callback)
            }
        }
    }

    private fun loadPowPage(
        powJs: String,
        challenge: String,
        systemName: String,
        systemVersion: String,
        callback: PowCallback,
    ) {
        val context = ServiceLocator.getAppContext()
        val webView = WebView(context)
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }

        val startTime = System.currentTimeMillis()
        val html = "<script>$powJs</script>"
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        L.i("PowJSEngine", "WebViewImpl challenge=$challenge")

        webView.webViewClient = object : WebViewClient() {
            private var handled = false

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // onPageFinished can fire more than once for one load, so this flag makes sure pow
                // runs and the callback fires at most once per engine call.
                if (handled) {
                    return
                }
                handled = true
                L.i("PowJSEngine", "WebViewImpl onPageFinished")
                // Arguments are passed as quoted JS string literals
                val script = "pow(" + JSONObject.quote(challenge) + "," +
                    JSONObject.quote(systemName) + "," +
                    JSONObject.quote(systemVersion) + ")"
                webView.evaluateJavascript(script) { result ->
                    val elapsed = System.currentTimeMillis() - startTime
                    // evaluateJavascript hands back the value JSON-encoded, so a string result
                    // such as "abc" arrives wrapped in quotes and comes out as abc; every double
                    // quote in the value is removed, not just the outer pair.
                    val value = result.replace("\"", "").trim()
                    L.i("PowJSEngine", "WebViewImpl time=$elapsed value=$result result=$value")
                    callback.onResult(value)
                    webView.destroy()
                }
            }
        }
    }
}
