/*
 * The do-not-disturb card's data: the message do-not-disturb periods of the user, asked of the
 * cloud, made into the card's bean (named by the card title, with the first enabled period as its
 * content). noDisturbBean is what the card shows now; the data source replaces it when a fetch
 * brings something different. A failed fetch answers nothing.
 */
package com.calverex.smart.home.adv.data

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.HomeAdvDisturbBean
import com.calverex.smart.home.adv.api.bean.NoDisturbUIBean
import com.calverex.smart.home.adv.logHome
import com.calverex.smart.homepage.stringOf

class DoNotDisturbViewModel {
    private val business = Business()

    var noDisturbBean = HomeAdvDisturbBean()

    fun getNoDisturbList(callback: (HomeAdvDisturbBean) -> Unit) {
        business.asyncArrayList(ApiParams(API_LIST, "1.0"), JSONObject::class.java, object : Business.ResultListener<ArrayList<JSONObject>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<JSONObject>?, apiName: String?) {
                logHome("DoNotDisturbViewModel list failed: ${bizResponse?.errorMsg}")
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<JSONObject>?, apiName: String?) {
                callback(toBean(bizResult.orEmpty().map {
                    NoDisturbUIBean(it.getLongValue("id"), it.getString("startTime"), it.getString("endTime"), it.getString("loops"), it.getBooleanValue("open"))
                }))
            }
        })
    }

    private fun toBean(periods: List<NoDisturbUIBean>) = HomeAdvDisturbBean().apply {
        name = stringOf(R.string.message_dnd_title)
        content = periods.firstOrNull { it.open }?.timeText ?: stringOf(R.string.message_dnd_off)
        noDisturbUIBeans = periods
    }

    companion object {
        const val API_LIST = "m.life.app.message.nodisturb.list"
    }
}
