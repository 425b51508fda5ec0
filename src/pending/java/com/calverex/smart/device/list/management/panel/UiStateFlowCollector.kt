/*
 * Reacts to panel results from the view model. Refresh triggers a reload of the list for the
 * activity's current group and room, and Loaded passes the new items to the activity.
 */
package com.calverex.smart.device.list.management.panel

private class UiStateFlowCollector(private val activity: PanelDeviceManagementActivity) {
    suspend fun emit(result: PanelResult) {
        when (result) {
            is PanelResult.Refresh -> activity.viewModelOf.dispatch(PanelAction.LoadList(
                panelInfo = activity.groupId,
                roomBean = activity.roomId
            ))
            is PanelResult.Loaded -> activity.onItemsChanged(result.items)
        }
    }
}
