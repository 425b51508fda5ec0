/*
 * The native side of one mini app's API calls (MiniAppEngine): the plug-in container's context,
 * the mini app's native-API tracker (asked again on each call), the call's dispatch to the
 * plug-ins, and the container's API manager, which asks every module of the container one method
 * (getConstants) and answers one JSON object, module to data. ApiCallTask and ConstantsTask run
 * through it.
 */
package unnamed

import com.calverex.android.universal.apimanager.ApiCallback
import com.calverex.android.universal.apimanager.TUNIMethodCallManager
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback
import com.zenlanex.smart.gzlminiapp.core.track.NativeApiTracker

class ApiBridge(
    private val pluginContext: PluginContext,
    private val tracker: () -> NativeApiTracker?,
    private val dispatch: (String, String, ObjectDecoder?, String, IApiResultCallback<in ApiResult2>) -> Unit,
) : Loggable {
    /** A call of one method on every module of the container. */
    class ModuleRequest(val method: String)

    /** The container's API manager. */
    inner class ModuleApiManager {
        fun invokeMethod(request: ModuleRequest, success: ApiCallback<Any>, failure: ApiCallback<Any>) {
            TUNIMethodCallManager.getInstance().invokeMethod(pluginContext, request.method,
                ITUNIChannelCallback<Any> { success.invoke(it) }, ITUNIChannelCallback<Any> { failure.invoke(it) })
        }
    }

    private val apiManager = ModuleApiManager()

    fun apiManager(): ModuleApiManager = apiManager

    companion object {
        private val NO_ANSWER: IApiResultCallback<in ApiResult2> = object : IApiResultCallback<ApiResult2> {
            override fun onSuccess(result: ApiResult2, callbackId: String?) {}

            override fun onFail(result: ApiResult2, callbackId: String?) {}
        }

        @JvmStatic
        fun trackerOf(bridge: ApiBridge): NativeApiTracker? = bridge.tracker()

        /** Runs the call on the plug-ins; its answer goes to the callback (to nobody without one). */
        @JvmStatic
        fun invokeApi(
            bridge: ApiBridge,
            namespace: String,
            apiName: String,
            params: ObjectDecoder,
            callbackId: String,
            callback: IApiResultCallback<in ApiResult2>?,
        ) {
            val answer: IApiResultCallback<in ApiResult2> = callback ?: NO_ANSWER
            bridge.dispatch(namespace, apiName, params, callbackId, answer)
        }

        @JvmStatic
        fun constantsRequestOf(bridge: ApiBridge) = ModuleRequest("getConstants")
    }
}
