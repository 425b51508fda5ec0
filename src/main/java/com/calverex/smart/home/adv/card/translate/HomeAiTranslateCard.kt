/*
 * The home's AI translate card kind (type 18, the large style 3): AiTranslateViewController shows
 * what AiTranslateDataSource gives, from the AiThirdBudsVM of the home fragment.
 */
package com.calverex.smart.home.adv.card.translate

import androidx.fragment.app.Fragment
import com.calverex.smart.home.adv.api.base.BaseUiCard
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.data.AiTranslateDataSource

class HomeAiTranslateCard(private val fragment: Fragment) : BaseUiCard(18, 3) {
    override fun createController(controller: ICardActionController, editMode: Boolean): BaseViewController =
        AiTranslateViewController(controller, editMode)

    override fun createDataSource(): ICardDataSource = AiTranslateDataSource(fragment)
}
