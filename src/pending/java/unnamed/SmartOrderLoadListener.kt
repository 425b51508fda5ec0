/*
 * Routes the result of the intelligence list request. On success it sends the smart-order URL and
 * visibility flag on the SDK event bus, stores any mini-program widgets, and builds the list. It
 * then hands the list, response, API name, request time and callback to the repository's publish
 * step. On failure it clears the cache, queues an empty list on the repository handler and reports
 * the error to the callback.
 */
package unnamed

import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.intelligence.api.bean.IntelResult
import com.calverex.smart.intelligence.api.bean.IntelligenceBean
import com.calverex.smart.intelligence_bridge.model.IntelligenceOrderEventModel

/**
 * requestTime is not read here and is passed unchanged to publish. listener may be null; on
 * failure the cache is then still cleared and the empty list still queued.
 */
class SmartOrderLoadListener(
    private val listener: ResultCallback<List<IntelligenceBean>>?, private val requestTime: Long
) : Business.ResultListener<IntelResult> {
    override fun onFailure(response: BusinessResponse?, bizResult: IntelResult?, apiName: String?) {
        handleFailure(response, bizResult, apiName)
    }

    override fun onSuccess(response: BusinessResponse?, bizResult: IntelResult?, apiName: String?) {
        handleSuccess(response, bizResult, apiName)
    }

    private fun handleSuccess(
        result: BusinessResponse?, model: IntelResult?, apiName: String?
    ) {
        IntelligenceLog.log("load data3: success")

        val smartOrderUrl = model?.smartOrderUrl
        // A null model or null flag gives false, so an event with visibility off is still posted.
        val isShowSmartOrder = model?.isShowSmartOrder ?: false
        ThingSmartSdk.getEventBus().post(
            IntelligenceOrderEventModel(
                smartOrderUrl, isShowSmartOrder
            )
        )
        // setWidgets is only called when the field is non-null, so a null field stores nothing
        // new.
        model?.smartMiniProgramWidgets?.let { IntelligenceRepository.setWidgets(it) }
        // A null model yields an empty list, so publish always runs, with or without items.
        val list = model?.let {
            IntelligenceRepository.buildList(it)
        } ?: ArrayList()

        IntelligenceRepository.publish(result, list, apiName, requestTime, listener)
    }

    private fun handleFailure(
        result: BusinessResponse?, model: IntelResult?, apiName: String?
    ) {
        IntelligenceLog.log(
            "load data3: failed :" + result?.errorCode + "," + result?.errorMsg
        )
        IntelligenceRepository.clearCache(null)
        // The empty-list reset is queued on the repository handler, whereas the caller's onFailure
        // below is called directly.
        IntelligenceRepository.handler().post {
            postEmptyList()
        }
        // The failed body is never forwarded; the callback always gets null as its result.
        listener?.onFailure(result, null, apiName)
    }

    private fun postEmptyList() {
        IntelligenceRepository.getCurrentList().postValue(mutableListOf())
    }
}
