/*
 * The base of the home card kinds: one card type in one style.
 */
package com.calverex.smart.home.adv.api.base

import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.api.ui.ICardStyle
import com.calverex.smart.home.adv.api.ui.IUiCard

abstract class BaseUiCard(override val cardType: Int, override val cardStyle: Int) : IUiCard {

    /** The styles of this kind. */
    val styles: List<Int>
        get() = listOf(cardStyle)

    abstract override fun createController(
        controller: ICardActionController,
        editMode: Boolean,
    ): BaseViewController?

    override fun createCardStyleSource(): ICardStyle? = null
}
