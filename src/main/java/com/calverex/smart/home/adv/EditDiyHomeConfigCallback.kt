/*
 * The answer to a change of the home's follow-owner setting: the cards that now stand are cached
 * for the home, shown, and handed to the caller; a failure passes the error on.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.api.ui.HomeCardData

class EditDiyHomeConfigCallback(
    private val listener: SimpleCallback<ArrayList<HomeCardData>>,
    private val homeId: Long
) : Business.ResultListener<ArrayList<HomeCardData>> {

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<HomeCardData>?, apiName: String?) {
        listener.onFailure(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<HomeCardData>?, apiName: String?) {
        val cards = bizResult ?: ArrayList()
        HomeModel.save(homeId, cards)
        HomeModel.dispatchSuccess(cards)
        listener.onSuccess(cards)
    }
}
