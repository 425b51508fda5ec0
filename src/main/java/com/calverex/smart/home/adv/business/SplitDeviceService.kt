/*
 * The split-screen panel device service: each call goes to the cloud through SplitDeviceBusiness,
 * and its answer, or the cloud's error code and message, goes to the callback. The management
 * page opens on the route "panel_device_management" (home id as gid, room id, panel device id).
 */
package com.calverex.smart.home.adv.business

import android.content.Context
import android.os.Bundle
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.api.bean.PanelDeviceBean
import com.calverex.smart.home.adv.api.interf.PanelDeviceCallback
import com.calverex.smart.home.adv.api.service.AbsSplitDeviceService
import unnamed.Router2

class SplitDeviceService : AbsSplitDeviceService() {
    private val business = SplitDeviceBusiness()

    override fun getPanelDeviceList(
        gid: Long,
        roomId: String?,
        realDeviceId: String?,
        callback: PanelDeviceCallback<List<PanelDeviceBean>>,
    ) {
        business.getPanelDeviceList(gid, roomId, realDeviceId, listener(callback) { it.orEmpty() })
    }

    override fun deletePanelDevices(gid: Long, panelDeviceIds: List<String>, callback: PanelDeviceCallback<Unit>) {
        business.deletePanelDevices(gid, panelDeviceIds, listener(callback) { })
    }

    override fun openPanelDeviceManagement(context: Context, homeId: Long, roomId: Long, panelDeviceId: String?) {
        Router2.open(Router2.buildRoute(context, "panel_device_management", Bundle().apply {
            putLong("gid", homeId)
            putLong("roomId", roomId)
            putString("panelDeviceId", panelDeviceId)
        }))
    }

    override fun updatePanelDevices(gid: Long, updateItems: List<Map<String, Any>>, callback: PanelDeviceCallback<Unit>) {
        business.updatePanelDevices(gid, updateItems, listener(callback) { })
    }

    private fun <R, T> listener(callback: PanelDeviceCallback<T>, map: (R?) -> T) = object : Business.ResultListener<R> {
        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: R?, apiName: String?) {
            callback.onSuccess(map(bizResult))
        }

        override fun onFailure(bizResponse: BusinessResponse?, bizResult: R?, apiName: String?) {
            callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
        }
    }
}
