/*
 * The cloud requests of the AI protection card: the card of a home (its latest protection event,
 * or the default description) and the security key of a device's event images. Each is a suspend
 * call; cancelling it drops the pending requests.
 */
package com.calverex.smart.home.adv.card.aiprotect

import com.alibaba.fastjson.JSONObject as FastJsonObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

class AiProtectBusiness : Business() {

    suspend fun fetchCardData(homeId: Long): AiProtectResult = suspendCancellableCoroutine { cont ->
        val params = ApiParams("m.life.ai.protect.card.get", "1.0")
        params.putPostData("gid", homeId)
        cont.invokeOnCancellation { cancelAll() }
        asyncRequest(params, object : Business.ResultListener<FastJsonObject> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: FastJsonObject?, apiName: String?) {
                if (cont.isActive) cont.resume(AiProtectResult.Failure(bizResponse?.errorMsg, bizResponse?.errorCode))
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: FastJsonObject?, apiName: String?) {
                if (cont.isActive) cont.resume(AiProtectResult.Success(bizResult?.let { JSONObject(it.toJSONString()) }))
            }
        })
    }

    /** The device's key, or null when the request fails. */
    suspend fun getSecurityKey(devId: String): String? = suspendCancellableCoroutine { cont ->
        val params = ApiParams("m.life.ai.protect.device.key", "1.0")
        params.putPostData("devId", devId)
        cont.invokeOnCancellation { cancelAll() }
        asyncRequest(params, String::class.java, object : Business.ResultListener<String> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                if (cont.isActive) cont.resume(null)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
                if (cont.isActive) cont.resume(bizResult)
            }
        })
    }
}
