/*
 * The split-screen panel device service: each call goes to the cloud through SplitDeviceBusiness,
 * and its answer, or the cloud's error code and message, goes to the callback.
 */
package com.calverex.smart.home.adv.business

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.api.bean.PanelDeviceBean
import com.calverex.smart.home.adv.api.interf.PanelDeviceCallback
import com.calverex.smart.home.adv.api.service.AbsSplitDeviceService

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
