/*
 * The home's do-not-disturb card kind (type 13) in one style: the small entry (1), the medium card
 * (2) or the large one that lists the periods (3). Its data source is the shared
 * MessageDisturbDataSource, which follows the home fragment.
 */
package com.calverex.smart.home.adv.card

import androidx.fragment.app.Fragment
import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.data.MessageDisturbDataSource

class HomeMessageDisturbCard(private val fragment: Fragment, style: Int) : BaseUiCard(13, style) {
    override fun createController(controller: ICardActionController, editMode: Boolean): BaseViewController =
        MessageDisturbController(cardStyle, controller, editMode)

    override fun createDataSource(): ICardDataSource = MessageDisturbDataSource.getInstance().also {
        if (it.lifecycleOwner !== fragment) {
            it.lifecycleOwner = fragment
        }
    }
}
