/*
 * Builds controllers and data sources for small cards whose kind comes from the integer type
 * passed to BaseUiCard. Type 4 gets a SceneController and no data source. Types 2, 3 and 5 get a
 * SimpleCardController and a matching data source.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.data.DeviceEntryDataSource
import com.calverex.smart.home.adv.data.MINIProgramDataSource
import com.calverex.smart.home.adv.data.RoomEntryDataSource

internal class HomeSimpleSmallCard(type: Int) : BaseUiCard(type, 1) {

    override fun createController(
        controller: ICardActionController, editMode: Boolean
    ): BaseViewController {
        // Only type 4 maps to SceneController, so every other type, including unknown ones, gets a
        // SimpleCardController.
        val cardController = if (cardType == 4) {
            SceneController(cardType, controller, editMode)
        } else {
            SimpleCardController(cardType, controller, editMode)
        }
        return cardController
    }

    override fun createDataSource(): ICardDataSource? {
        return when (cardType) {
            5 -> {
                MINIProgramDataSource()
            }
            3 -> {
                RoomEntryDataSource()
            }
            2 -> {
                DeviceEntryDataSource()
            }
            // Type 4 returns null here instead of throwing.
            4 -> null
            else -> {
                // Any other type fails here. For example, type 6 throws IllegalArgumentException,
                // even though createController accepted it.
                throw IllegalArgumentException("unknown card type:$cardType")
            }
        }
    }
}
