/*
 * Turns the callback from a data-point card list request into the result of a suspended coroutine.
 * The caller suspends on the continuation, and the success or failure callback resumes it with a
 * BusinessResult. On success the shared repository cache is rebuilt before the caller resumes, so
 * the remove and rename listeners later find the fresh cards. On failure the cache is left as it
 * was.
 */
package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 数据dp卡片列表接口回调监听器
 */
class DpCardListListener(
    private val continuation: CancellableContinuation<BusinessResult<List<DeviceDpDataCardBean>>>,
    private val repository: DpCardRepository,
) : Business.ResultListener<ArrayList<DeviceDpDataCardBean>> {
    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<DeviceDpDataCardBean>?,
        apiName: String?,
    ) {
        handleSuccess(bizResponse, bizResult, apiName)
    }

    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<DeviceDpDataCardBean>?,
        apiName: String?,
    ) {
        val result = BusinessResult<List<DeviceDpDataCardBean>>().apply {
            this.errorCode = bizResponse?.errorCode
            this.errorMsg = bizResponse?.errorMsg
            this.status = ResultStatus.Fail
        }
        // The response is nullable, so errorCode and errorMsg can both be null while the status is
        // still Fail.
        continuation.resume(result)
    }

    private fun handleSuccess(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<DeviceDpDataCardBean>?,
        apiName: String?,
    ) {
        // The repository converts the raw list. A null conversion leaves the cache empty and still
        // returns Success, with null data.
        val cardList = repository.toCardList(bizResult)
        // The cache is cleared first so that cards missing from this response do not stay cached.
        repository.cardMap.clear()
        cardList?.run {
            forEach {
                // The key joins deviceId and dpId with no separator, for example deviceId "abc"
                // and dpId 1 give "abc1". A later card with the same key replaces the earlier one.
                repository.cardMap["${it.deviceId}${it.dpId}"] = it
            }
        }
        val result = BusinessResult<List<DeviceDpDataCardBean>>().apply {
            this.data = cardList
            this.status = ResultStatus.Success
        }
        continuation.resume(result)
    }
}
