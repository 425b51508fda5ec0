/*
 * Loads the home card list and, when a refresh is allowed, the recommendation slots in parallel
 * within the caller's scope. If the card list fails, the listener gets the error and a single
 * error card is dispatched. A successful result is dropped if the current home changed meanwhile.
 * Otherwise the cards are sorted, styled, saved and given to the listener before the slots are
 * awaited. General dispatch and the loaded flag come last.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.api.ui.HomeCardData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import unnamed.DeviceInfo4

internal suspend fun CoroutineScope.loadCardList(
    oldhomeId: Long,
    batch: Boolean,
    listener: SimpleCallback<ArrayList<HomeCardData>>
) {
    // Started before the slots request so that both requests run at the same time.
    val cardListDeferred = async { cardListDeferred() }

    //get advertisement information
    logHome("before recoSlotsDeferred, canRefreshHomeRecoSlots: ${HomeModel.canRefreshHomeRecoSlots}")
    val recoSlotsDeferred = if (HomeModel.canRefreshHomeRecoSlots) {
        // Records which home the slots request was made for, at the moment it is launched.
        HomeModel.lastRecoSlotsRequestHomeId = serviceOf(AbsFamilyService::class)?.getCurrentHomeId()
        async { recoSlotsDeferred() }
    } else null

    val cardList: ArrayList<HomeCardData> = try {
        cardListDeferred.await()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        reportCardListFailure(e, listener)
        return
    }

    val homeId = serviceOf(AbsFamilyService::class)!!.getCurrentHomeId()

    logHome("HomeModel ==> get card list success $homeId")

    // A home switch during the request makes this list stale, so nothing is saved and the listener
    // is not called.
    if (oldhomeId != homeId) return

    if (batch) HomeModel.loadBatch(false)

    // Highest device-specific number first, with ties ordered by ascending sortNum: pad numbers 5
    // and 5 with sortNum 2 and 1 put sortNum 1 first.
    cardList.sortWith(
        compareByDescending<HomeCardData> { if (DeviceInfo4.isPad()) it.padSortNum else it.sortNum }
            .thenBy { it.sortNum }
    )
    HomeModel.resetCardStyle(cardList)
    HomeModel.save(homeId, cardList)
    listener.onSuccess(cardList)

    // wait for the recommendation slots, if they were requested
    val recoSlots = recoSlotsDeferred?.await()
    if (recoSlots != null) {
        HomeModel.supplementRecoSlotsInfo(recoSlots)
        HomeModel.saveRecoSlots(homeId, recoSlots)
    }
    // Runs whenever slots were requested, so a null result is also passed on.
    recoSlotsDeferred?.apply {
        HomeModel.findMoreDataSource.updateServerData(recoSlots)
    }

    //dispatch card data
    HomeModel.dispatchSuccess(cardList)
    HomeModel.setLoadCloudCardList(true)
}

private fun reportCardListFailure(e: java.lang.Exception, listener: SimpleCallback<ArrayList<HomeCardData>>) {
    logHome("HomeModel ==> get card list failed: ${e.message}")
    listener.onFailure(null, e.message)
    HomeModel.dispatchSuccess(arrayListOf(HomeCardData.error()), true)
}
