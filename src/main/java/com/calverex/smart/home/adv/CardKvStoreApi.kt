/*
 * The home page's key-value store of cards: the current home's card list as the cloud last sent
 * it (null when the last fetch failed), kept as JSON in the app's preferences.
 */
package com.calverex.smart.home.adv

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.api.ui.HomeCardData

class CardKvStoreApi private constructor() {

    fun putHomeCacheCard(cards: List<HomeCardData>?) {
        val homeId = serviceOf(AbsFamilyService::class)?.getCurrentHomeId() ?: 0L
        PreferencesUtil.set("homeadv-cache-card-$homeId", if (cards == null) "" else JSON.toJSONString(cards))
    }

    companion object {
        private val instance = CardKvStoreApi()

        @JvmStatic
        fun get(): CardKvStoreApi? = instance
    }
}
