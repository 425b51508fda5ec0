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
    internal val list: ArrayList<HomeCardData> by lazy { ArrayList<HomeCardData>() }

    /**
     * Depends on dataService; both are lazy, so the service is resolved on first use of repo.
     */
    private val repo: HomeAdvDataMinorRepo by lazy { HomeAdvDataMinorRepo(dataService) }
    /**
     * The !! throws on first access if no AbsDeviceDataService is registered.
     */
    private val dataService: AbsDeviceDataService by lazy { serviceOf(AbsDeviceDataService::class)!! }
    internal val findMoreDataSource: FindMoreDataSource by lazy { FindMoreDataSource() }

    internal val business: HomeBusiness by lazy { HomeBusiness() }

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

    private fun isOEMMode(): Boolean {
        // True when the service is absent; otherwise the interceptorMessager result, with null
        // counted as false.
        return aiAssistantEnableService == null || aiAssistantEnableService?.interceptorMessager() ?: false
    }

    internal val canRefreshHomeRecoSlots: Boolean
        get() {
            // No throttled id means refresh is allowed; otherwise only when the current home
            // differs, including when the family service is missing.
            val homeId = throttledRecoSlotsHomeId ?: return true
            val familyService = serviceOf(AbsFamilyService::class)
            return homeId != familyService?.getCurrentHomeId()
        }

    private fun isNeedGuide(list: ArrayList<HomeCardData>): Boolean {
        val homeId = apiService?.getDeviceListConfig()?.relationManager?.getCurrentRelationId() ?: 0L

        if (homeId <= 0) {
            return false
        }

        if (DiyHomeConfig.isCurrentHomeFollowDefaultDiyConfig()) {
            return false
        }

        val allDiy = ArrayList<HomeCardData>()
        list.forEach {
            // Only card types 7 and 8 count here; the guide is offered only when none are present.
            if (it.cardType == 7 || it.cardType == 8) {
                allDiy.add(it)
            }
        }
        val ownerRooms = dataService.getDataManager().getRoomManager().getRoomList()
        if (ownerRooms.isNotEmpty()) {
            val ownerRoomId = ownerRooms[0].relationId
            // Room data for another home means the loaded rooms are stale, so no guide is shown.
            if(ownerRoomId != homeId.toString()){
                logHome("isNeedGuide refresh  illegal  :no in current home--")
                return false
            }
        }

        val rooms = dataService.getDataManager().getRoomManager().map
        // With homeId 5, no type 7 or 8 cards, some rooms and "addcard-5" unset, 5 is remembered
        // and true is returned.
        if (allDiy.isEmpty() && !rooms.isEmpty() && !PreferencesUtil.getBoolean("addcard-$homeId")) {
            isShowGuideCardHomeId = homeId
            logHome("isNeedGuide 1 -->" + homeId)
            return true
        }

        // A later call for the same home that no longer needs the guide persists the flag, so the
        // guide stays hidden afterwards.
        if (isShowGuideCardHomeId == homeId && !PreferencesUtil.getBoolean("addcard-$homeId")) {
            PreferencesUtil.set("addcard-$homeId", true)
        }

        logHome("isNeedGuide 2 -->" + isShowGuideCardHomeId)

        isShowGuideCardHomeId = -1
        return false
    }

    private fun loadLocalBatch() {
        logHome("loadLocalBatch ")
        apiService?.getDeviceListConfig()?.refreshAction?.refresh(true, true)
    }

    @Volatile
    private var isLocalCacheExist = false

    @Volatile
    private var throttledRecoSlotsHomeId: Long? = null

    /**
     * Starts at 0 and is reset to -1 after each call that shows no guide.
     */
    private var isShowGuideCardHomeId: Long = 0
}
