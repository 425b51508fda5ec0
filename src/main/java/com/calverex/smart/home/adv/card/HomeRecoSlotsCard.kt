/*
 * Builds the reco slots card. Both controller factories end in createControllerEx, which returns a
 * new HomeRecoSlotsViewController, and createDataSource returns a new HomeRecoSlotsDataSource on
 * each call.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.base.BaseViewControllerEx
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.IUiCardEx

class HomeRecoSlotsCard : BaseUiCard(
    104, 5
),IUiCardEx {

    override fun createController(
        controller: ICardActionController, editMode: Boolean
    ): BaseViewController? {
        // The plain factory passes subCardsMode false, so both paths yield the same controller
        // type.
        return createControllerEx(controller, editMode, false)
    }

    override fun createControllerEx(
        controller: ICardActionController, editMode: Boolean, subCardsMode: Boolean
    ): BaseViewControllerEx? {
        // create reco slots card view controller instance
        return HomeRecoSlotsViewController(controller, editMode, subCardsMode)
    }

    override fun createDataSource(): ICardDataSource {
        return HomeRecoSlotsDataSource()
    }
}
