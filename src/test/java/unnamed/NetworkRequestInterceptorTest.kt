/*
 * Builds a one-interceptor chain around a `TUNINetworkManager.request` call, with a terminal that
 * answers success. The answer's plugin error code shows whether `NetworkRequestInterceptor` let
 * the URL through. The mini-app's info lists one legal domain, and URLs are compared against it.
 */
package unnamed

import com.calverex.android.universal.apimanager.intercept.Deferred
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.AuthControl
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The mini-app network gate passes a request to a listed domain on down the chain and refuses any other. */
@RunWith(RobolectricTestRunner::class)
class NetworkRequestInterceptorTest {

    @Test
    fun aRequestToAnUnlistedDomainIsRefusedBeforeItIsSent() {
        val info = MiniAppInfo().apply {
            versionCode = "1.0.0"
            // Only this origin is allowed; a URL on any other host is refused.
            authControlVO = AuthControl().apply { legalRequestDomainNameList = listOf("https://api.example.com") }
        }
        val miniApp = MiniApp("app1", "").apply { miniAppInfo = info }
        fun request(url: String): Int {
            val call = ApiInvocation(PluginContext(RuntimeEnvironment.getApplication(), "app1"), "TUNINetworkManager", "request",
                mapOf("url" to url), "app1", info, miniApp, false, null)
            val chain = object : InterceptChain<InterceptContext, Any?>(false, listOf(NetworkRequestInterceptor()).iterator()) {
                // The terminal yields a success result, so an error code of 0 means the
                // interceptor passed the request down the chain.
                override fun createTerminal(context: InterceptContext): Deferred<Response2<Any?>> = Deferred.of(call.buildSuccessResult("sent"))
            }
            var answer: Response2<Any?>? = null
            // `answer` is read right after `observe`, which relies on the value arriving
            // synchronously. Otherwise the cast below would fail on null.
            chain.proceed(InterceptContext(call)).observe(object : Deferred.ValueCallback<Response2<Any?>> {
                override fun onValue(value: Response2<Any?>) { answer = value }
            })
            // The reply wraps the plugin result in the chain payload, and only its `errorCode` is
            // compared.
            return ((answer as ChainResult<*>).payload.data as ThingPluginResult<*>).errorCode
        }

        // A path under the listed origin passes with 0. Another host is refused with
        // `MINIAPP_DOMAIN_UNCONFIGURED` before the terminal runs.
        assertEquals(0, request("https://api.example.com/v1/list"))
        assertEquals(TUNIPluginError.MINIAPP_DOMAIN_UNCONFIGURED.code, request("https://other.example.org/x"))
    }
}
