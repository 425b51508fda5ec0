/*
 * The home page's card kinds: it makes the view of a card type in a style, and gives each kind's
 * data source. The kinds are registered when a home page is made (onHomeFragmentCreated) and
 * dropped when the last one ends.
 */
package com.calverex.smart.home.adv.api.service

import androidx.fragment.app.Fragment
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.IUiCard

abstract class AbsHomeAdvCardService {
    abstract fun registerCard(card: IUiCard)

    abstract fun onHomeFragmentCreated(fragment: Fragment)

    /** The view of a card with this view type, or null for a kind that isn't registered. */
    abstract fun createViewControllerEx(
        viewType: Int,
        controller: ICardActionController,
        editMode: Boolean,
        subCardsMode: Boolean,
    ): ViewControllerEx?

    abstract fun getDataSource(cardType: Int, cardStyle: Int): ICardDataSource?

    /** True when the home shows cards of this type (a kind of it is registered). */
    abstract fun isValidCardType(cardType: Int): Boolean

    /** True when a card of this type can show in this style. */
    abstract fun isValidCardStyle(data: HomeCardData, style: Int): Boolean

    /** Whether the card of this type and content shows among these cards. */
    abstract fun isShowCard(cardType: Int, cardContentId: String?, dataList: List<HomeCardData>): Boolean

    /** The style a card of this kind takes by default, or null to keep the card's own. */
    abstract fun getDefaultCardStyle(data: HomeCardData): Int?
}
