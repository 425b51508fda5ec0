/*
 * The home page's cloud requests for the current home: its card list and recommendation slots,
 * a card's style, removing a card and saving the cards' order (through HomeCardBusiness.editHome);
 * the follow-owner setting and adding a recommended card are HomeCardBusiness's. Each request
 * carries the home id as gid.
 */
package com.calverex.smart.home.adv.business

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.BusinessHelper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.SaveCardListCallback
import com.calverex.smart.home.adv.SimpleCallback
import com.calverex.smart.home.adv.api.bean.HomeRecoSoltsCardInfo
import com.calverex.smart.home.adv.api.bean.HomeSyncCardInfo
import com.calverex.smart.home.adv.api.ui.HomeCardData
import unnamed.HomeCardBusiness
import unnamed.HomeCardRequest

/**
 * Every public method starts from params(), which reads the current home at the moment of the
 * call, then adds its own post fields and hands the request to the async helpers inherited from
 * HomeCardBusiness. All four APIs named here are sent as version 1.0. Card lists are parsed into
 * HomeCardData, so each card's data and style-change state start out null. removeCard passes
 * through requestCards, which turns the cloud's HomeSyncCardInfo into a plain list for a
 * SimpleCallback. saveCardList builds a single edit request and passes it to editHome, with
 * SaveCardListCallback wrapping the listener.
 */
class HomeBusiness : HomeCardBusiness(null) {

    companion object {
        private const val API_CARD_LIST = "m.life.app.home.page.card.list"
        private const val API_RECO_SLOTS = "m.life.app.home.page.reco.slots"
        private const val API_EDIT_CARD_STYLE = "m.life.app.home.page.card.style.edit"
        private const val API_REMOVE_CARD = "m.life.app.home.page.card.remove"
    }

    /**
     * When the family service can't be found, requests go out with gid 0.
     */
    private fun gid(): Long = serviceOf(AbsFamilyService::class)?.getCurrentHomeId() ?: 0L

    /**
     * The home id is set both on the params object and in the post body as "gid"; it.gid is
     * assigned first because the post field reads it back.
     */
    private fun params(api: String, version: String): ApiParams =
        ApiParams(api, version).also {
            it.gid = gid()
            it.putPostData("gid", it.gid)
            BusinessHelper.addCloudApiVersionParam(it)
            BusinessHelper.addExtParam(it)
        }

    fun getCardList(listener: ResultListener<ArrayList<HomeCardData>>) {
        asyncArrayList(params(API_CARD_LIST, "1.0"), HomeCardData::class.java, listener)
    }

    fun getRecoSlotsCard(listener: ResultListener<HomeRecoSoltsCardInfo>) {
        asyncRequest(params(API_RECO_SLOTS, "1.0"), HomeRecoSoltsCardInfo::class.java, listener)
    }

    fun editSingleCard(cardId: Long, style: Int, listener: ResultListener<Boolean>) {
        val params = params(API_EDIT_CARD_STYLE, "1.0")
        params.putPostData("cardId", cardId)
        params.putPostData("cardStyle", style)
        asyncRequestBoolean(params, listener)
    }

    /**
     * The cloud answers with a card list, which reaches the callback through requestCards.
     */
    fun removeCard(cardId: Long, callback: SimpleCallback<List<HomeCardData>>) {
        val params = params(API_REMOVE_CARD, "1.0")
        params.putPostData("cardId", cardId)
        requestCards(params, callback)
    }

    /** Saves the cards' order (the first card ranks highest); the answer is sorted and shown. */
    fun saveCardList(list: List<HomeCardData>, listener: SimpleCallback<ArrayList<HomeCardData>>) {
        val request = HomeCardRequest()
        // The cards are sent in list order, so callers must pass them already arranged.
        list.forEach { request.addEdit(it) }
        editHome(request, SaveCardListCallback(listener))
    }

    private fun requestCards(params: ApiParams, callback: SimpleCallback<List<HomeCardData>>) {
        asyncRequest(params, HomeSyncCardInfo::class.java, object : ResultListener<HomeSyncCardInfo> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: HomeSyncCardInfo?, apiName: String?) {
                // When there is no response, the callback gets null for both the code and the
                // message.
                callback.onFailure(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: HomeSyncCardInfo?, apiName: String?) {
                // A null result or a null list becomes an empty list, so onSuccess is never handed
                // null.
                callback.onSuccess(bizResult?.list.orEmpty())
            }
        })
    }
}
