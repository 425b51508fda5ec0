/*
 * Contract for a home view model: the card list held in an async-diffing list, index-based moving,
 * and card actions.
 */
package com.calverex.smart.home.adv

import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import unnamed.AsyncDiffSimpleList

interface IHomeViewModel : ICardActionController {
    val homeList: AsyncDiffSimpleList<HomeCardData>
    fun move(fromIndex: Int, toIndex: Int)
}
