/*
 * The dashboard home's cloud data: the composite board of a home's dashboard card, one RespBean
 * per board, each with the current values the page shows (battery level, report text, amount as
 * integer and decimal parts). The cloud api name is this build's own (the cloud is a stand-in,
 * see Business).
 */
package com.calverex.smart.datadashboard.fragment

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.BusinessResult
import unnamed.ResultStatus
import kotlin.coroutines.resume

class MDevDashBoardModel {
    private val business = Business()

    class RespBean {
        var currentValues: CurrentValues? = null

        override fun toString() = "RespBean(battery=${currentValues?.battery}, title2=${currentValues?.title2})"
    }

    class CurrentValues {
        var battery: Double? = null
        var title2: String? = null
        var money: String? = null
        var fraction: String? = null
    }

    suspend fun fetchCompositeHomeBoard(homeId: Long, cardId: Long): BusinessResult<List<RespBean>> =
        suspendCancellableCoroutine { continuation ->
            val params = ApiParams(API_COMPOSITE_BOARD, "1.0").apply {
                gid = homeId
                putPostData("cardId", cardId)
            }
            business.asyncArrayList(params, RespBean::class.java, object : Business.ResultListener<ArrayList<RespBean>> {
                override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<RespBean>?, apiName: String?) {
                    continuation.resume(BusinessResult<List<RespBean>>().apply {
                        data = bizResult ?: arrayListOf()
                        status = ResultStatus.Success
                    })
                }

                override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<RespBean>?, apiName: String?) {
                    continuation.resume(BusinessResult<List<RespBean>>().apply {
                        errorCode = bizResponse?.errorCode
                        errorMsg = bizResponse?.errorMsg
                    })
                }
            })
        }

    companion object {
        private const val API_COMPOSITE_BOARD = "m.life.app.home.dashboard.composite"
    }
}
