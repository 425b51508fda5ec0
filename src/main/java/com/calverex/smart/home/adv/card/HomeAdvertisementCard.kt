/*
 * The home's advertisement banner card (type 95): HomeAdvertisementDataSource, following the home
 * fragment, says whether it shows and which kind; HomeAdvertisementController shows the slot.
 */
package com.calverex.smart.home.adv.card

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.data.HomeAdvertisementDataSource

internal class HomeAdvertisementCard(private val owner: LifecycleOwner) : BaseUiCard(95, 99) {
    override fun createController(controller: ICardActionController, editMode: Boolean): BaseViewController =
        HomeAdvertisementController(controller, editMode)

    override fun createDataSource(): ICardDataSource = HomeAdvertisementDataSource(owner)
}
