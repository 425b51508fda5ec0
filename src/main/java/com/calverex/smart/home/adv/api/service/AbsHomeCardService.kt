/*
 * Pins cards to a home's home page, looked up by this class name. The listener gets the cloud's
 * answer (processSuccess false when the home already holds as many cards as it may).
 */
package com.calverex.smart.home.adv.api.service

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.network.Business
import com.calverex.smart.home.adv.api.bean.CardAddInfo
import unnamed.ServiceHandle

abstract class AbsHomeCardService : ServiceHandle() {
    abstract fun addHomeCard(homeId: String, cards: List<CardAddInfo>, listener: Business.ResultListener<JSONObject>)
}
