/*
 * Handles a retried sync fetch for the home and cloud ids given at construction. It saves the
 * result. If the saved status is in progress, it shows loading, the syncing state and a toast. Any
 * other status, and any failure, calls retrySync again with the same ids.
 */
package unnamed

import com.calverex.light.android.callback.IThingLightResultCallback
import com.calverex.light.android.scene.bean.PresetSyncResultRespBean
import com.calverex.smart.home.ui.light.R

class PresetSyncRetryCallback(
    private val homeId: Long,
    private val cloudId: Long,
    private val flow: PresetSyncFlow
) : IThingLightResultCallback<PresetSyncResultRespBean> {
    override fun onSuccess(result: PresetSyncResultRespBean?) {
        PresetSyncManager.saveSyncResult(result, homeId, cloudId)
        if (PresetSyncManager.currentStatus() == PresetSyncStatus.SYNC_STATUS_ING) {
            LoadingHelper.show()
            flow.showSyncing()
            ToastUtils2.showMessage(
                flow.itemView.context,
                flow.itemView.context.getString(R.string.thing_light_preset_data_syncing)
            )
            // Returning here keeps retrySync from running while a sync is still in progress.
            return
        }
        flow.retrySync(homeId, cloudId)
    }

    override fun onFailure(code: String?, msg: String?) {
        flow.retrySync(homeId, cloudId)
    }
}
