/*
 * The data dashboard card (type 9) in one of its styles (2 half width, 3 full row); its view comes
 * from DpDashBoardCardController and its data from the home's card fusion (HomeAdvDataMinorRepo).
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController

internal class HomeDpDashBoardCard(style: Int) : BaseUiCard(9, style) {
    override fun createController(controller: ICardActionController, editMode: Boolean): BaseViewController =
        DpDashBoardCardController(cardStyle, controller, editMode)

    override fun createDataSource(): ICardDataSource? = null
}
