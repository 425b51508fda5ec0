/*
 * One plug-in call of a mini app (ApiInvocation) as its interceptors read it: module, method,
 * parameters by name (null when there are none or they aren't named), the calling mini app and its
 * info, and the error answer that ends the chain.
 */
package unnamed

import com.calverex.android.universal.apimanager.intercept.Deferred
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

class InterceptContext(private val invocation: ApiInvocation) : RawContext {
    val module: String get() = invocation.getModule()
    val method: String get() = invocation.getMethod()
    val miniAppId: String get() = invocation.getMiniAppId()
    val miniAppInfo: MiniAppInfo get() = invocation.getMiniAppInfo()
    val miniApp: MiniApp? get() = invocation.getMiniApp()

    @Suppress("UNCHECKED_CAST")
    val payload: ParamMap<Any?>? get() = invocation.getPayload()?.payload?.data as? ParamMap<Any?>

    fun deferredError(error: TUNIPluginError): Deferred<Response2<Any?>> = Deferred.of(invocation.buildErrorResult(error))
}
