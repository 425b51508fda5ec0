/*
 * Picks the recommendation pits that the discover-more card shows: one pit for each service card
 * (slot type 1) and each commodity card (slot type 2) of the slots, leaving out the cards whose
 * content the home's card list already shows.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.home.adv.api.bean.HomeRecoSoltsCardInfo
import com.calverex.smart.home.adv.api.ui.HomeCardData

object FindMorePitSelecter {

    data class PitInfo(
        val slotType: Int,
        val serviceCard: HomeCardData?,
        val commodityCard: HomeCardData?,
        val utmRtid: String?,
        val cardType: Int
    )

    fun select(info: HomeRecoSoltsCardInfo?, shown: List<HomeCardData>): List<PitInfo> {
        info ?: return emptyList()
        val shownIds = shown.mapNotNull { it.cardContentId }.toSet()
        val pits = ArrayList<PitInfo>()
        info.serviceData.orEmpty().filter { it.cardContentId !in shownIds }.forEach {
            pits.add(PitInfo(HomeModel.RECO_SLOT_TYPE_SERVICE, it, null, it.utmRtId, it.cardType))
        }
        info.commodityData.orEmpty().filter { it.cardContentId !in shownIds }.forEach {
            pits.add(PitInfo(HomeModel.RECO_SLOT_TYPE_COMMODITY, null, it, it.utmRtId, it.cardType))
        }
        return pits
    }
}
