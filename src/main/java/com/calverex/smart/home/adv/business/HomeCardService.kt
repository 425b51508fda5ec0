/*
 * The home card service: addHomeCard pins the cards to the home's home page in one cloud call
 * (the same card-add request HomeBusiness sends for one card) and hands the answer to the listener.
 */
package com.calverex.smart.home.adv.business

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.common.BusinessHelper
import com.calverex.smart.home.adv.api.bean.CardAddInfo
import com.calverex.smart.home.adv.api.service.AbsHomeCardService

class HomeCardService : AbsHomeCardService() {
    private val business = Business()

    override fun addHomeCard(homeId: String, cards: List<CardAddInfo>, listener: Business.ResultListener<JSONObject>) {
        val adds = JSONArray()
        for (card in cards) {
            adds.add(JSONObject().apply {
                this["cardType"] = card.cardType
                this["cardStyle"] = card.cardStyle
                this["cardContentId"] = card.cardContentId
            })
        }
        val params = ApiParams("m.life.app.home.page.card.add", "1.4")
        params.gid = homeId.toLongOrNull() ?: 0L
        params.putPostData("gid", homeId)
        BusinessHelper.addCloudApiVersionParam(params)
        params.putPostData("spaceId", homeId)
        params.putPostData("cardAdds", adds.toJSONString())
        BusinessHelper.addExtParam(params)
        business.asyncRequest(params, listener)
    }
}
