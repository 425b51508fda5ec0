/*
 * Holds the recommendation slots that the cloud last sent and the pits that the discover-more card
 * shows now. New slots from the cloud drop the shown pits; resetShowingPitList picks them again
 * when there are none, or always when the reset option is not 0 (0 keeps what shows).
 */
package com.calverex.smart.home.adv

import com.calverex.smart.home.adv.api.bean.HomeRecoSoltsCardInfo
import com.calverex.smart.home.adv.api.ui.HomeCardData
import kotlinx.coroutines.CoroutineScope

class FindMoreDataSource {

    @Volatile
    var currentFindMoreData: HomeRecoSoltsCardInfo? = null
        private set

    @Volatile
    var showingPitList: List<FindMorePitSelecter.PitInfo> = emptyList()
        private set

    private var onMarketingSwitchChanged: (() -> Unit)? = null

    fun setOnMarketingSwitchChanged(listener: () -> Unit) {
        onMarketingSwitchChanged = listener
    }

    fun updateServerData(info: HomeRecoSoltsCardInfo?) {
        currentFindMoreData = info
        showingPitList = emptyList()
    }

    fun resetShowingPitList(cards: List<HomeCardData>, option: Int, scope: CoroutineScope) {
        if (option == 0 && showingPitList.isNotEmpty()) {
            return
        }
        showingPitList = FindMorePitSelecter.select(currentFindMoreData, cards)
    }
}
