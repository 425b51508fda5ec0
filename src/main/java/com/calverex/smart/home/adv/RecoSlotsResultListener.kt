/*
 * Turns the callback-style request for the home recommendation-slot card into a coroutine result.
 * The given continuation is resumed with the card info on success, or with an exception on
 * failure.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.api.bean.HomeRecoSoltsCardInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class RecoSlotsResultListener(private val cont: Continuation<HomeRecoSoltsCardInfo?>) :
    Business.ResultListener<HomeRecoSoltsCardInfo> {

    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: HomeRecoSoltsCardInfo?,
        apiName: String?,
    ) {
        logHome("getRecoSlotsCard failed: ${bizResponse?.errorMsg}, reco slots will be skipped")
        // The waiting coroutine gets a RuntimeException carrying the error code and message, so
        // the caller sees the failure as a thrown exception.
        cont.resumeWithException(
            RuntimeException("getRecoSlotsCard failed: ${bizResponse?.errorCode}-${bizResponse?.errorMsg}")
        )
    }

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: HomeRecoSoltsCardInfo?,
        apiName: String?,
    ) {
        // A null result is passed on as null, which the nullable continuation type allows.
        cont.resume(bizResult)
    }

}
