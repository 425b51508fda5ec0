/*
 * Listens to the delete confirmation dialog. Confirming asks the view model to remove the selected
 * items from the current group, and cancelling only closes the dialog.
 */
package com.calverex.smart.device.list.management.panel

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

private class DeleteDialogListener(private val activity: PanelDeviceManagementActivity) : BooleanConfirmAndCancelListener {
    override fun onCancel(data: Any?): Boolean = true

    override fun onConfirm(data: Any?) = true.also {
        // toList copies the current selection, so later selection changes do not alter the
        // dispatched removal.
        activity.viewModelOf.dispatch(PanelAction.RemoveItems(
            panelInfo = activity.groupId,
            projectItems = activity.selectedItems.toList()
        ))
    }
}
