/*
 * Makes what a card shows (its data) out of the card, and the styles it may change to.
 */
package com.calverex.smart.home.adv.api.datasource

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle
import com.calverex.smart.home.adv.api.ui.HomeCardData

interface ICardDataSource {
    fun queryContentData(card: HomeCardData): HomeCardDataDiff?

    suspend fun queryContentDataAsync(card: HomeCardData): HomeCardDataDiff? = queryContentData(card)

    fun queryStyleChangeData(card: HomeCardData): HomeDiyCardStyle? = null
}
