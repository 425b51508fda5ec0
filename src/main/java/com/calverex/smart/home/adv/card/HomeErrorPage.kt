/*
 * Declares a card whose view comes from HomeErrorPageController and which supplies no data source.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController

class HomeErrorPage : BaseUiCard(98, 99) {

    override fun createDataSource(): ICardDataSource? {
        // The error view is driven only by its retry button, so there is no data to load.
        return null
    }

    override fun createController(
        controller: ICardActionController,
        editMode: Boolean
    ): BaseViewController {
        // Uses the same 98 that this card passes first to BaseUiCard.
        return HomeErrorPageController(98, controller, editMode)
    }
}
