/*
 * Fetches recommendation slots again for one home. The result is applied only if that home is
 * still the current one and the request returned data. The slots are filled in, saved, pushed to
 * findMoreDataSource, and then a partial refresh is requested.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService

suspend fun refreshRecoSlotsOnly(expectedHomeId: Long) {
    val responseRecoSlots = HomeModel.requestRecoSlots()
    val currentHomeId = serviceOf(AbsFamilyService::class)?.getCurrentHomeId() ?: 0L
    // This check runs after the suspending request, so a home switch during the request throws the
    // stale slots away. A missing family service gives 0, which only matches an expected id of 0.
    if (currentHomeId != expectedHomeId) {
        logHome("refreshRecoSlotsOnly: home switched($expectedHomeId -> $currentHomeId), discard")
        return
    }
    if (responseRecoSlots == null) {
        logHome("refreshRecoSlotsOnly: request failed, keep current reco slots")
        return
    }
    // Filling in the slots first means the saved copy and the published copy are the same enriched
    // object.
    HomeModel.supplementRecoSlotsInfo(responseRecoSlots)
    HomeModel.saveRecoSlots(currentHomeId, responseRecoSlots)
    HomeModel.findMoreDataSource.updateServerData(responseRecoSlots)
    logHome("refreshRecoSlotsOnly: data updated, commodityData size: ${responseRecoSlots.commodityData?.size}, serviceData size: ${responseRecoSlots.serviceData?.size}, do partial refresh")
    HomeModel.getApiService()?.requestRefresh()
}
