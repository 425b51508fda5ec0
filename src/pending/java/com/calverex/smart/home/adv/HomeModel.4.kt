/*
 * Keeps the home card state: a shared in-memory card list, lazily created helpers, and readers for
 * per-home cards and recommendation slots cached as JSON strings in preferences. Reading the card
 * cache also records whether any cache existed. The guide-card check compares the current relation
 * id with room data and a per-home "addcard" preference, and remembers which home showed the guide
 * so that preference is set once the guide is no longer needed. A stored home id throttles
 * refreshes of recommendation slots for that home only.
 */
package com.calverex.smart.home.adv

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.home.adv.api.bean.HomeRecoSoltsCardInfo
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.business.HomeBusiness
import com.calverex.smart.home.adv.manager.HomeAdvDataMinorRepo

object HomeModel {

    /**
     * Depends on dataService; both are lazy, so the service is resolved on first use of repo.
     */
    private val repo: HomeAdvDataMinorRepo by lazy { HomeAdvDataMinorRepo(dataService) }

    private fun getLocalCard(homeId: Long): List<HomeCardData> {
        val listStr = PreferencesUtil.getString("homeadv-$homeId")
        // Set before parsing, so a corrupt cache still marks the flag true while an empty list is
        // returned.
        isLocalCacheExist = listStr.isNotEmpty()
        val list: List<HomeCardData> = if (listStr.isNotEmpty()) {
            try {
                JSON.parseArray(listStr, HomeCardData::class.java)
            } catch (e: Exception) {
                logHome("adv list json parse error: $e")
                ArrayList<HomeCardData>()
            }.also { listRet ->
                logHome("adv list get local data:" + listRet.size)
            }
        } else {
            ArrayList<HomeCardData>()
        }
        return list
    }

    /**
     * Returns null both when nothing is cached and when the cached JSON cannot be parsed.
     */
    private fun getLocalRecoSlots(homeId: Long): HomeRecoSoltsCardInfo? {
        val data = PreferencesUtil.getString("homeadv-reco-$homeId")
        if (data.isEmpty()) {
            return null
        }

        return try {
            JSON.parseObject(data, HomeRecoSoltsCardInfo::class.java)
        } catch (e: Exception) {
            logHome("reco slots cache parse error: $e")
            null
        }
    }
}
