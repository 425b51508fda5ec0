/*
 * The answer to a card's style change in the cloud: on success the home's card cache is saved with
 * the new style and the caller hears true; on failure the card takes its old style back and the
 * caller hears the error.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.api.ui.HomeCardData

class EditCardCallback(
    private val homeId: Long,
    private val listener: SimpleCallback<Boolean>,
    private val cardData: HomeCardData,
    private val selectedStyle: Int
) : Business.ResultListener<Boolean> {

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        logHome("edit card ${cardData.cardId} to style $selectedStyle failed: ${bizResponse?.errorMsg}")
        HomeModel.tempchangeStyle(cardData.cardId, cardData.cardStyle, 0)
        listener.onFailure(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        synchronized(HomeModel.list) {
            HomeModel.save(homeId, HomeModel.list)
        }
        listener.onSuccess(true)
    }
}
