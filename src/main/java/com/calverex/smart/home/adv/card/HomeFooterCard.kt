/*
 * Declares a footer card whose view comes from HomeFooterController and which supplies no data
 * source.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController

class HomeFooterCard: BaseUiCard(100, 99) {
    override fun createDataSource(): ICardDataSource? {
        return null
    }

    override fun createController(
        controller: ICardActionController,
        editMode: Boolean
    ): BaseViewController {
        // Unlike the other cards, this controller sets its own type, 100, which matches this
        // card's first BaseUiCard argument.
        return HomeFooterController(controller, editMode)
    }
}
