/*
 * Defines a card whose view comes from RoomLargeCardController, built with the given action
 * controller and edit mode, and which has no data source of its own.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController

internal class HomeRoomCard : BaseUiCard(6, 3) {

    override fun createController(
        controller: ICardActionController, editMode: Boolean
    ): BaseViewController {
        // create the large room card view controller instance.
        return RoomLargeCardController(controller, editMode)
    }

    override fun createDataSource(): ICardDataSource? {
        // Returning null means this card has no ICardDataSource, so callers of createDataSource
        // must accept null.
        return null
    }
}
