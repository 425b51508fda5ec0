/*
 * Handles the V2 intelligence response for one home. Success passes the home id, body, response
 * and callback to the repository's applyV2. Failure keeps any cached data for that home. Only when
 * nothing is cached does it queue a reset of the V2 model to null and the current list to empty.
 * The callback's onFailure is then always called with a null result.
 */
package unnamed

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.intelligence.api.bean.IntelResultV2

/**
 * homeId picks the cache entry checked on failure and is forwarded to applyV2 on success.
 */
class IntelligenceV2LoadListener(
    private val homeId: Long, private val listener: ResultCallback<IntelResultV2>?
) : Business.ResultListener<IntelResultV2> {

    override fun onSuccess(response: BusinessResponse?, bizResult: IntelResultV2?, apiName: String?) {
        L.i("IntelligenceDataCenter", "load IntelligenceV2: success")
        IntelligenceRepository.applyV2(homeId, bizResult, response, listener)
    }

    override fun onFailure(response: BusinessResponse?, bizResult: IntelResultV2?, apiName: String?) {
        L.e("IntelligenceDataCenter", "loadTabDataV2 failed: ${response?.errorCode} - ${response?.errorMsg}")
        // 存在有效缓存时不清空
        val cache = IntelligenceRepository.getCache(homeId)
        // For example, with a cache present for homeId 5, only a log line is written and both
        // observable values keep their current contents.
        if (cache != null) {
            L.i("IntelligenceDataCenter", "request failed but valid cache exists for homeId=$homeId, keep cache")
        } else {
            IntelligenceRepository.handler().post { postEmptyState() }
        }
        listener?.onFailure(response, null, apiName)
    }

    /**
     * The model and the list are reset together, so neither keeps data from an earlier load.
     */
    private fun postEmptyState() {
        IntelligenceRepository.getIntelV2Model().postValue(null)
        IntelligenceRepository.getCurrentList().postValue(mutableListOf())
    }
}
