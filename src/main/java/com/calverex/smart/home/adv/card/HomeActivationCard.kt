/*
 * The home's activation tip card (local type 94): HomeActivationDataSource, following the home
 * fragment, says which devices wait to be activated; HomeActivationController shows how many.
 */
package com.calverex.smart.home.adv.card

import androidx.fragment.app.Fragment
import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.data.HomeActivationDataSource

class HomeActivationCard(private val fragment: Fragment) : BaseUiCard(94, 99) {
    override fun createController(controller: ICardActionController, editMode: Boolean): BaseViewController =
        HomeActivationController(controller, editMode)

    override fun createDataSource(): ICardDataSource = HomeActivationDataSource(fragment)
}
