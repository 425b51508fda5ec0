/*
 * The blank space after the last home card, so the list can scroll it clear of the bottom bar.
 * It shows nothing and cannot be deleted.
 */
package com.calverex.smart.home.adv.card

import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.ui.ICardActionController

class EmptySpaceController(type: Int, controller: ICardActionController, editMode: Boolean) :
    BaseViewController(type, R.layout.home_adv_empty_space, controller, editMode) {

    override fun canDelete(): Boolean = false
}
