/*
 * A card kind that can also show inside another card (sub-cards mode).
 */
package com.calverex.smart.home.adv.api.ui

import com.calverex.smart.home.adv.api.base.BaseViewControllerEx

interface IUiCardEx : IUiCard {
    fun createControllerEx(
        controller: ICardActionController,
        editMode: Boolean,
        subCardsMode: Boolean,
    ): BaseViewControllerEx?
}
