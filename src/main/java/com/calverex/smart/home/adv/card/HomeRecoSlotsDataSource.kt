/*
 * Turns raw card data into a HomeRecoSlotsBean diff, replacing a null card name or sub-card list
 * with an empty value.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.base.BaseCardDataSource
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.HomeCardData

internal class HomeRecoSlotsDataSource : BaseCardDataSource() {

    override fun queryContentData(data: HomeCardData): HomeCardDataDiff {
      // The fourth argument is always false here, while key and layoutHintRowCount pass through
      // unchanged.
      return HomeRecoSlotsBean(data.key,data.cardName.orEmpty(),data.subCardsData.orEmpty(),false,data.layoutHintRowCount)
    }
}
