/*
 * On confirm, this asks PresetSyncManager to remove the relation for the current home and cloud id
 * and hands the reply to RemoveRelationCallback. Cancel does nothing.
 */
package unnamed

import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class ConfirmDialogListener : FamilyDialogUtils.ConfirmAndCancelListener {
    override fun onCancelClick() {
        // no-op
    }

    override fun onConfirmClick() {
        PresetSyncManager.removeRelation(
            HomeRefresher.currentHomeId(),
            HomeRefresher.cloudId(),
            null,
            null,
            RemoveRelationCallback()
        )
    }
}
