/*
 * Declares a card whose view comes from EmptySpaceController and which supplies no data source.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController

class HomeEmptySpaceCard : BaseUiCard(102, 99) {
    override fun createController(
        controller: ICardActionController,
        editMode: Boolean
    ): BaseViewController {
        // Passes the inherited cardType rather than a literal, so the controller's type always
        // follows whatever the base card holds.
        return EmptySpaceController(this.cardType, controller, editMode)
    }

    override fun createDataSource(): ICardDataSource? {
        // Returning null gives this card no data source.
        return null
    }
}
