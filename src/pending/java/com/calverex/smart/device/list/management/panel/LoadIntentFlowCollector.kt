/*
 * Shows or hides the activity's loading indicator according to each emitted state's isLoading
 * flag.
 */
package com.calverex.smart.device.list.management.panel

import unnamed.LoadingState

private class LoadIntentFlowCollector(private val activity: PanelDeviceManagementActivity) {
    suspend fun emit(loading: LoadingState) {
        // Any state other than Loading leaves the indicator unchanged.
        when (loading) {
            is LoadingState.Loading -> if (loading.isLoading) {
                activity.showLoading()
            } else {
                activity.dismissLoading()
            }
        }
    }
}
