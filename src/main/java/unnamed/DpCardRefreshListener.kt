/*
 * Handles the callback of a card refresh request and resumes a suspended coroutine with a
 * BusinessResult. Both overridden callbacks only forward to private handlers. The success handler
 * rebuilds the shared repository cache from the converted list before resuming, and the failure
 * handler passes back only the error details. Because the cache is replaced and not merged, a
 * refresh drops every earlier rename or removal the server did not return.
 */
package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 数据dp卡片刷新接口回调监听器
 */
class DpCardRefreshListener(
    private val continuation: CancellableContinuation<BusinessResult<List<DeviceDpDataCardBean>>>,
    private val repository: DpCardRepository,
) : Business.ResultListener<ArrayList<DeviceDpDataCardBean>> {
    override fun onSuccess(
        response: BusinessResponse?,
        bizResult: ArrayList<DeviceDpDataCardBean>?,
        s: String?,
    ) {
        handleSuccess(response, bizResult, s)
    }

    override fun onFailure(
        response: BusinessResponse?,
        bizResult: ArrayList<DeviceDpDataCardBean>?,
        s: String?,
    ) {
        handleFailure(response, bizResult, s)
    }

    private fun handleSuccess(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<DeviceDpDataCardBean>?,
        apiName: String?,
    ) {
        // A null conversion still clears the cache below and resumes with Success and null data.
        val cardList = repository.toCardList(bizResult)
        // Clearing before refilling keeps cards absent from this response out of the cache.
        repository.cardMap.clear()
        cardList?.run {
            forEach {
                // Same deviceId plus dpId key as the list listener, with no separator; for a
                // duplicate key the last card wins.
                repository.cardMap["${it.deviceId}${it.dpId}"] = it
            }
        }
        val result = BusinessResult<List<DeviceDpDataCardBean>>().apply {
            // The caller gets the converted list itself, not a copy of the map's values.
            this.data = cardList
            this.status = ResultStatus.Success
        }
        continuation.resume(result)
    }

    private fun handleFailure(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<DeviceDpDataCardBean>?,
        apiName: String?,
    ) {
        val result = BusinessResult<List<DeviceDpDataCardBean>>().apply {
            this.errorCode = bizResponse?.errorCode
            this.errorMsg = bizResponse?.errorMsg
            this.status = ResultStatus.Fail
        }
        // Status is Fail even when the response is null, leaving both error fields null.
        continuation.resume(result)
    }
}
