/*
 * Handles the outcome of a cloud sync switch request. A failure is only logged. A success with a
 * positive update time sends the switch state to CloudSyncService on CloudSyncController's scope,
 * and stops the uploader when sync is disabled.
 */
package unnamed

import com.calverex.smart.ai.audio.sync.bean.CloudSyncSwitchData
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.earphone.enhance.api.bean.CloudSyncSwitchParam

class CloudSyncSwitchResultListener: Business.ResultListener<CloudSyncSwitchData> {
    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: CloudSyncSwitchData?,
        apiName: String?
    ) {
        L.e(
            "AIBUDS_CLOUD_SYNC_SyncStateManager",
            "switch sync failed: ${bizResponse?.errorCode}, ${bizResponse?.errorMsg}",
        )
    }

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: CloudSyncSwitchData?,
        apiName: String?
    ) {
        bizResult?.let {
            // An updateTime of zero or less skips everything, so no upload control is sent and the
            // uploader keeps running.
            if (it.updateTime > 0) {
                // Push the switch state to the service, using the update time as the modify time
                CoroutineLauncher.launch(CloudSyncController.scope) {
                    val param = CloudSyncSwitchParam()
                    param.enabled = it.enabled
                    param.syncType = SyncTypeMapper.map(it.syncType).value
                    param.modifyTime = it.updateTime
                    CloudSyncService.handleUploadControl(param)
                }

                // This stop runs at once, outside the coroutine, so it can happen before
                // handleUploadControl completes.
                if (!it.enabled) {
                    CloudSyncController.getUploader().stop()
                }
            }
        }
    }
}
