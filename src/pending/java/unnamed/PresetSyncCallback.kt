/*
 * Handles the reply to a preset sync status fetch. On success it saves the result for the current
 * home and cloud id, then reads the status back from PresetSyncManager and moves the
 * PresetSyncFlow view to the matching state. The status switch runs after the save, so it sees the
 * saved result. Failures are only logged and leave the view unchanged.
 */
package unnamed

import com.calverex.light.android.callback.IThingLightResultCallback
import com.calverex.light.android.scene.bean.PresetSyncResultRespBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.ui.light.R
import com.calverex.smart.light.scene.ui.manager.LightPresetsManager

class PresetSyncCallback(
    private val flow: PresetSyncFlow
) : IThingLightResultCallback<PresetSyncResultRespBean> {
    override fun onSuccess(result: PresetSyncResultRespBean?) {
        L.i("LightPresetScene", "fetchSyncResult success, result:$result")
        val homeId = HomeRefresher.currentHomeId()
        val cloudId = HomeRefresher.cloudId()
        PresetSyncManager.saveSyncResult(result, homeId, cloudId)
        // The == true test treats a null result or a null flag as false, so h is skipped in that
        // case.
        if (result?.isHasDeviceTemplateAddOrRelayRemove == true) {
            LightPresetsManager.notifyPresetsChanged()
        }
        when (PresetSyncManager.currentStatus()) {
            PresetSyncStatus.SYNC_STATUS_SUCCESS -> {
                val hasInstance = PresetInstanceStore.findInstances(cloudId).isNotEmpty()
                val hasLocalDiff = PresetSyncManager.hasLocalDiff(homeId, cloudId)
                // The diff confirm is shown only when this cloud id has instances and a local
                // diff is found. With no instances, or with no local diff, the synced state is
                // shown instead.
                if (hasInstance && hasLocalDiff) {
                    flow.showDiffConfirm()
                } else {
                    flow.showSynced()
                }
                // h runs on every success status, even when it already ran above.
                LightPresetsManager.notifyPresetsChanged()
            }

            PresetSyncStatus.SYNC_STATUS_ING -> {
                flow.showSyncing()
                ToastUtils2.showMessage(
                    flow.itemView.context,
                    flow.itemView.context.getString(R.string.thing_light_preset_data_syncing)
                )
            }

            PresetSyncStatus.SYNC_STATUS_FORBIDDEN -> flow.showForbidden()
            PresetSyncStatus.SYNC_STATUS_FAIL -> {
                // Passes true only when failType is 1. Any other value gives false.
                flow.showFailed(PresetSyncManager.failType() == 1)
            }

            PresetSyncStatus.SYNC_STATUS_WAIT -> {
                flow.showWaiting()
            }
        }
    }

    override fun onFailure(code: String?, msg: String?) {
        L.i("LightPresetScene", "fetchSyncResult error, code:$code, msg:$msg")
    }
}
