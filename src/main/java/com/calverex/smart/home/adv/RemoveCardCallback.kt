/*
 * Runs after a card removal request succeeds. It drops every cached card that matches the removed
 * card, saves the list for the given home and asks the device list to refresh.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.adv.api.ui.HomeCardData

class RemoveCardCallback(private val homeId: Long, private val cardData: HomeCardData) : SimpleCallbackImpl<Boolean>() {

    override fun onSuccess(result: Boolean) {
        // Locking HomeModel.list keeps the remove and save atomic with other code that locks the
        // same list. The result value is ignored.
        synchronized(HomeModel.list) {
            // Cards match on type, style and content id together, so duplicates are all removed.
            HomeModel.list.removeAll { it.cardType == cardData.cardType && it.cardStyle == cardData.cardStyle && it.cardContentId == cardData.cardContentId }
            HomeModel.save(homeId, HomeModel.list)
            serviceOf(AbsDeviceListService::class)?.requestRefresh()
        }
    }
}
