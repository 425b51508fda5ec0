/*
 * Sends a mini app's prefetch request. It merges the parsed data and extData into one parameter
 * map and sends it through SmartApiFacade.requestHighwayCallback. It then adapts the highway
 * result back to the given callback.
 */
package unnamed

import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.GZLPreFetchBean
import com.zenlanex.smart.gzlminiapp.core.prefetch.IGZLPreFetchRequest
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnHighwayRequestCallback

class PreFetchRequestImpl : IGZLPreFetchRequest {

    override fun a(
        preFetch: GZLPreFetchBean,
        miniApp: MiniApp,
        callback: IGZLResultCallback<Any>
    ) {
        // With no method, nothing is sent and the callback gets a null result, as on any other
        // failure.
        if (preFetch.method.isNullOrEmpty()) {
            Logger2.i("GZLPreFetchRequest", "request failed api: ${preFetch.api} method is null")
            callback.onResult(null)
            return
        }
        val params = mutableMapOf<String, Any>()
        val data = PreFetchParamParser.parse(preFetch.data, miniApp)
        params.putAll(data)
        if (false == preFetch.extData.isNullOrEmpty()) {
            // extData is merged after data, so on duplicate keys its value wins. For example, data
            // {k:1} with extData {k:2} sends k=2.
            params.putAll(PreFetchParamParser.parse(preFetch.extData, miniApp))
        }

        SmartApiFacade.requestHighwayCallback(
            miniApp.l1(),
            preFetch.api,
            params,
            preFetch.method,
            RequestCallbackAdapter(callback, preFetch)
        )
    }

    private class RequestCallbackAdapter(
        private val callback: IGZLResultCallback<Any>,
        private val bean: GZLPreFetchBean
    ) : OnHighwayRequestCallback {
        override fun onFailure(errorCode: String, errorMessage: String) {
            Logger2.i("GZLPreFetchRequest", "request failed api: ${bean.api}  error: $errorMessage")
            // The error code is dropped. Callers see a failure only as a null result.
            callback.onResult(null)
        }

        override fun onSuccess(resultData: Any) {
            callback.onResult(resultData)
        }
    }
}
