/*
 * Assembles one card from three parts: a view controller built from the action controller and edit
 * flag, a style source reused from the sibling buds package, and a data source tied to the hosting
 * fragment.
 */
package com.calverex.smart.home.adv.card.buds.m

import androidx.fragment.app.Fragment
import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.ICardStyle
import com.calverex.smart.home.adv.card.buds.l.AiBudsCardStyle
import com.calverex.smart.home.adv.data.AiThirdBudsDataSource

/**
 * The fragment is kept only to be passed to the data source.
 */
class HomeAiThirdBudsMediumCard(private val fragment: Fragment) : BaseUiCard(14, 2) {
    override fun createController(
        controller: ICardActionController,
        editMode: Boolean
    ): BaseViewController {
        return AiThirdBudsMediumViewController(controller, editMode)
    }

    override fun createCardStyleSource(): ICardStyle {
        // Hands the base card's type and styles to the shared style class, along with the fixed
        // value 2.
        return AiBudsCardStyle(cardType, styles, 2)
    }

    override fun createDataSource(): ICardDataSource {
        return AiThirdBudsDataSource(fragment)
    }
}
