/*
 * The home page's cloud requests for the current home: its card list and recommendation slots,
 * a card's style, the home's follow-owner setting, adding a recommended card, removing a card and
 * saving the cards' order. Each request carries the home id as gid.
 */
package com.calverex.smart.home.adv.business

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.BusinessHelper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.DiyHomeConfig
import com.calverex.smart.home.adv.SaveCardListCallback
import com.calverex.smart.home.adv.SimpleCallback
import com.calverex.smart.home.adv.api.bean.HomeRecoSoltsCardInfo
import com.calverex.smart.home.adv.api.bean.HomeSyncCardInfo
import com.calverex.smart.home.adv.api.ui.HomeCardData

class HomeBusiness : Business() {

    companion object {
        private const val API_CARD_LIST = "m.life.app.home.page.card.list"
        private const val API_RECO_SLOTS = "m.life.app.home.page.reco.slots"
        private const val API_EDIT_CARD_STYLE = "m.life.app.home.page.card.style.edit"
        private const val API_EDIT_HOME = "m.life.app.home.page.card.edit"
        private const val API_EDIT_HOME_CONFIG = "m.life.app.home.page.config.save"
        private const val API_ADD_CARDS = "m.life.app.home.page.card.add"
        private const val API_REMOVE_CARD = "m.life.app.home.page.card.remove"
    }

    private fun gid(): Long = serviceOf(AbsFamilyService::class)?.getCurrentHomeId() ?: 0L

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

    fun editHomeDiyConfig(isDefault: Boolean, listener: ResultListener<ArrayList<HomeCardData>>) {
        val gid = gid()
        val params = params(API_EDIT_HOME_CONFIG, "1.4")
        params.putPostData("spaceId", gid)
        params.putPostData("configObjectId", gid)
        val item = JSONObject()
        item["configCode"] = "whole_home_follow_owner"
        item["configValue"] = if (isDefault) "1" else "0"
        params.putPostData("configData", JSONArray().apply { add(item) }.toJSONString())
        params.putPostData("cardTypes", "diyHome")
        asyncRequest(params, HomeSyncCardInfo::class.java, object : ResultListener<HomeSyncCardInfo> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: HomeSyncCardInfo?, apiName: String?) {
                listener.onFailure(bizResponse, null, apiName)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: HomeSyncCardInfo?, apiName: String?) {
                if (bizResult != null) {
                    DiyHomeConfig.saveHomeDiyConfig(gid, bizResult.isFollowDiyHomeDefault)
                }
                listener.onSuccess(bizResponse, ArrayList(bizResult?.list.orEmpty()), apiName)
            }
        })
    }

    fun addRecoPitCard(data: HomeCardData, callback: SimpleCallback<List<HomeCardData>>) {
        val card = JSONObject()
        card["cardType"] = data.cardType
        card["cardStyle"] = data.cardStyle
        card["cardContentId"] = data.cardContentId
        card["utmRtId"] = data.utmRtId
        val params = params(API_ADD_CARDS, "1.4")
        params.putPostData("spaceId", gid())
        params.putPostData("cardAdds", JSONArray().apply { add(card) }.toJSONString())
        requestCards(params, callback)
    }

    fun removeCard(cardId: Long, callback: SimpleCallback<List<HomeCardData>>) {
        val params = params(API_REMOVE_CARD, "1.0")
        params.putPostData("cardId", cardId)
        requestCards(params, callback)
    }

    /** Saves the cards' order (the first card ranks highest); the answer is sorted and shown. */
    fun saveCardList(list: List<HomeCardData>, listener: SimpleCallback<ArrayList<HomeCardData>>) {
        val edits = JSONArray()
        list.forEachIndexed { index, card ->
            val edit = JSONObject()
            edit["cardId"] = card.cardId
            edit["cardStyle"] = card.cardStyle
            edit["sortIndex"] = list.size - 1 - index
            edits.add(edit)
        }
        val params = params(API_EDIT_HOME, "2.9")
        params.putPostData("cardEdits", edits.toJSONString())
        params.putPostData("cardTypes", "diyHome")
        val callback = SaveCardListCallback(listener)
        requestCards(params, object : SimpleCallback<List<HomeCardData>> {
            override fun onSuccess(data: List<HomeCardData>) = callback.onSuccess(ArrayList(data))

            override fun onFailure(code: String?, msg: String?) = callback.onFailure(code, msg)
        })
    }

    private fun requestCards(params: ApiParams, callback: SimpleCallback<List<HomeCardData>>) {
        asyncRequest(params, HomeSyncCardInfo::class.java, object : ResultListener<HomeSyncCardInfo> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: HomeSyncCardInfo?, apiName: String?) {
                callback.onFailure(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: HomeSyncCardInfo?, apiName: String?) {
                callback.onSuccess(bizResult?.list.orEmpty())
            }
        })
    }
}
