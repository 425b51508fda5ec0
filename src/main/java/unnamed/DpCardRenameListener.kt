/*
 * Resumes the coroutine of a card rename request. On success the cached card with the matching id
 * is changed in place and a copy of all cached cards comes back. On failure only the error code
 * and message come back, and the cache stays unchanged.
 */
package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 数据dp卡片重命名监听器
 */
class DpCardRenameListener(
    private val continuation: CancellableContinuation<BusinessResult<List<DeviceDpDataCardBean>>>,
    private val repository: DpCardRepository,
    private val id: Long,
    private val name: String,
) : Business.ResultListener<Boolean> {
    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: Boolean?,
        apiName: String?,
    ) {
        // 刷新缓存中的数据
        repository.cardMap.values?.find {
            it.id == id
        }?.run {
            // The shown name always takes the new name exactly as given.
            displayName = name
            // 新名称与默认名称（房间名+dp名）相同时不保存自定义名称
            val defaultName = "${roomName ?: ""}${dpName ?: ""}"
            // Example: roomName "Kitchen" and dpName "Temp" give "KitchenTemp", so a rename to "
            // KitchenTemp " stores "" as the custom name. Any other name is stored untrimmed. With
            // both names null the default is empty, so every name is kept as custom.
            customName = if (defaultName.isNotEmpty() && name.trim() == defaultName.trim()) "" else name
        }
        val result = BusinessResult<List<DeviceDpDataCardBean>>().apply {
            // Snapshot of the whole cache, including the renamed card.
            data = ArrayList(repository.cardMap.values)
            status = ResultStatus.Success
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
