/*
 * Resumes the coroutine of a card removal request and keeps the shared repository cache in step
 * with it. On success the card with the matching id is dropped from cardMap, and the remaining
 * cards come back. On failure only the error fields come back and the cache is untouched.
 */
package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 数据dp卡片移除监听器
 */
class DpCardRemoveListener(
    private val continuation: CancellableContinuation<BusinessResult<List<DeviceDpDataCardBean>>>,
    private val repository: DpCardRepository,
    private val id: Long,
) : Business.ResultListener<Boolean> {
    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: Boolean?,
        apiName: String?,
    ) {
        // 移除缓存
        val targetData = repository.cardMap.values?.find { it.id == id }
        // The map is keyed by device and dp rather than by id, so the lookup scans the values. If
        // no card matches, nothing is removed, but the status is still Success.
        targetData?.also {
            repository.cardMap.remove("${it.deviceId}${it.dpId}")
        }
        val result = BusinessResult<List<DeviceDpDataCardBean>>().apply {
            // This copies into a new list, so the caller gets a snapshot rather than a live view
            // of the map's values.
            this.data = ArrayList(repository.cardMap.values)
            this.status = ResultStatus.Success
        }
        continuation.resume(result)
    }

    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: Boolean?,
        apiName: String?,
    ) {
        val result = BusinessResult<List<DeviceDpDataCardBean>>().apply {
            this.errorCode = bizResponse?.errorCode
            this.errorMsg = bizResponse?.errorMsg
            this.status = ResultStatus.Fail
        }
        continuation.resume(result)
    }

}
