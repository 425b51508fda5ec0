/*
 * The AI earbuds and AI translate cards' data, kept for the life of the home fragment that owns
 * this view model. A card first shows what its own record holds (name, description from its card
 * info, icon, and its link as the page to open); the first query of each card also asks the cloud
 * for the card's content (name, description, icon, page and quick widgets). When the answer
 * differs from what is shown, it is kept and the device list is refreshed, so the home queries the
 * cards again. A failed request keeps what is shown.
 */
package com.calverex.smart.home.adv.card.buds

import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.api.bean.AiThirdBudsDataBean
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.logHome
import java.util.concurrent.ConcurrentHashMap

class AiThirdBudsVM : ViewModel() {
    private val business = Business()
    private val cards = ConcurrentHashMap<String, AiThirdBudsDataBean>()
    private val requested = ConcurrentHashMap.newKeySet<String>()
    private val shown = ConcurrentHashMap<String, AiThirdBudsDataBean>()

    fun getAiThirdBudsData(data: HomeCardData): AiThirdBudsDataBean? = query(data, API_BUDS)

    fun getAiTranslateData(data: HomeCardData): AiThirdBudsDataBean? = query(data, API_TRANSLATE)

    private fun query(data: HomeCardData, api: String): AiThirdBudsDataBean {
        val contentId = data.cardContentId ?: data.cardId.toString()
        val key = "$api/$contentId"
        if (requested.add(key)) {
            fetch(api, key, contentId)
        }
        return cards[key] ?: fromCard(contentId, data).also { shown[key] = it }
    }

    private fun fromCard(contentId: String, data: HomeCardData) = AiThirdBudsDataBean(
        contentId,
        data.cardName ?: data.contentName,
        data.cardInfo?.desc,
        data.icon,
        data.cardInfo?.link,
    )

    private fun fetch(api: String, key: String, contentId: String) {
        val params = ApiParams(api, "1.0")
        params.putPostData("contentId", contentId)
        business.asyncRequest(params, object : Business.ResultListener<JSONObject> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                logHome("AiThirdBudsVM $api failed: ${bizResponse?.errorMsg}")
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: JSONObject?, apiName: String?) {
                val bean = bizResult?.let { parse(contentId, it) } ?: return
                if ((cards.put(key, bean) ?: shown[key]) != bean) {
                    serviceOf<AbsDeviceListService>()?.refreshDeviceList()
                }
            }
        })
    }

    private fun parse(contentId: String, json: JSONObject) = AiThirdBudsDataBean(
        contentId,
        json.getString("name"),
        json.getString("desc"),
        json.getString("icon"),
        json.getString("homeUrl"),
        json.getJSONArray("quickWidgets")?.mapNotNull { item ->
            (item as? JSONObject)?.let {
                AiThirdBudsDataBean.QuickWidget(it.getString("name"), it.getString("icon"), it.getString("linkUrl"))
            }
        } ?: emptyList(),
    )

    override fun onCleared() {
        business.cancelAll()
    }

    companion object {
        const val API_BUDS = "m.life.ai.buds.card.get"
        const val API_TRANSLATE = "m.life.ai.translate.card.get"
    }
}
