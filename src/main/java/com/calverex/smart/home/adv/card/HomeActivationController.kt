/*
 * Shows the activation tip: how many devices of the home wait to be activated.
 */
package com.calverex.smart.home.adv.card

import android.view.View
import android.widget.TextView
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.data.HomeActivationTipBean

/**
 * Type 94 with the activation tip layout.
 */
class HomeActivationController(controller: ICardActionController, editMode: Boolean) :
    BaseViewController(94, R.layout.home_adv_card_activation_tip, controller, editMode) {

    override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {
        // Missing data or another bean gives a count of 0, so the tip is rewritten rather than
        // keeping an old number. For example, three devIds format as 3.
        val count = (data as? HomeActivationTipBean)?.devIds?.size ?: 0
        view.findViewById<TextView>(R.id.tv_activation_tip).text =
            view.context.getString(R.string.thing_home_activation_tip, count)
    }

    /**
     * The tip card cannot be removed in edit mode.
     */
    override fun canDelete(): Boolean = false
}
