/*
 * A card view that can also show inside another card (sub-cards mode), where it may offer a
 * quick add to the home.
 */
package com.calverex.smart.home.adv.api.base

import com.calverex.smart.home.adv.api.ui.ICardActionController

abstract class BaseViewControllerEx(
    type: Int,
    layoutId: Int,
    controller: ICardActionController,
    editMode: Boolean,
    private val subCards: Boolean,
) : BaseViewController(type, layoutId, controller, editMode) {

    open fun canQuickAdd(): Boolean = false

    open fun subCardsMode(): Boolean = subCards
}
