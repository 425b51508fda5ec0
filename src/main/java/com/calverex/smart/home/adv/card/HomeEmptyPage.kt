/*
 * Declares a card that builds a fresh HomeEmptyDataSource for its data and a
 * HomeEmptyPageController for its view each time the base card asks.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController

class HomeEmptyPage : BaseUiCard(99, 99) {

    override fun createDataSource(): ICardDataSource? {
        return HomeEmptyDataSource()
    }

    override fun createController(
        controller: ICardActionController,
        editMode: Boolean
    ): BaseViewController {
        // The literal 99 matches the first value this card passes to BaseUiCard.
        return HomeEmptyPageController(99, controller, editMode)
    }
}
