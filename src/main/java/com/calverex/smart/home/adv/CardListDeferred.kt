/*
 * Fetches the current home's card list from the cloud (HomeBusiness), for loadCardList.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.api.ui.HomeCardData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Turns HomeModel's callback-based getCardList into a suspending call. The coroutine waits until
 * the listener fires, then returns the card list or throws.
 */
internal suspend fun cardListDeferred(): ArrayList<HomeCardData> = suspendCoroutine { continuation ->
    HomeModel.business.getCardList(object : Business.ResultListener<ArrayList<HomeCardData>> {
        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<HomeCardData>?, apiName: String?) {
            // A success that carries a null list returns an empty list, which looks the same as an
            // empty result.
            continuation.resume(bizResult ?: ArrayList())
        }

        override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<HomeCardData>?, apiName: String?) {
            // A failure becomes an IllegalStateException with the server's message, or a fixed
            // text when there is none.
            continuation.resumeWithException(IllegalStateException(bizResponse?.errorMsg ?: "card list failed"))
        }
    })
}
