/*
 * Asks the cloud which devices of the current home still wait to be activated, and whether the
 * home shows the tip for them; the answer goes to the callback, tagged with the page that asked.
 * A failed request answers nothing; onDestroy drops the requests still under way.
 */
package com.calverex.smart.card_activation_data

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.common_card_api.activation.IActivationTipCallback
import com.calverex.smart.common_card_api.activation.IActivationViewModel
import com.calverex.smart.common_card_api.activation.bean.ActivationDataBean
import com.calverex.smart.common_card_api.activation.bean.ActivationDeviceBean
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import unnamed.ActivationPage

class ActivationViewModel(private val callback: IActivationTipCallback) : IActivationViewModel {
    private val business = Business()

    override fun requestData(page: ActivationPage) {
        val params = ApiParams(API_LIST, "1.0")
        params.putPostData("gid", serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L)
        business.asyncRequest(params, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                val devices = bizResult?.getJSONArray("devices").orEmpty().mapNotNull { item ->
                    (item as? JSONObject)?.getString("devId")?.let { ActivationDeviceBean(it) }
                }
                callback.onResult(ActivationDataBean(devices, page), bizResult?.getBooleanValue("show") == true)
            }
        })
    }

    override fun onDestroy() {
        business.cancelAll()
    }

    companion object {
        const val API_LIST = "m.life.app.device.activation.tip"
    }
}
