/*
 * Shows the advertisement service's slot of the home ("devList": an AdMob banner or the app's own
 * banners) in the advertisement card.
 */
package com.calverex.smart.home.adv.card

import android.view.View
import android.view.ViewGroup
import com.calverex.smart.advertisement.api.AbsAdvertisementService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.ui.ICardActionController

class HomeAdvertisementController(controller: ICardActionController, editMode: Boolean) :
    BaseViewController(95, R.layout.home_adv_card_advertisement, controller, editMode) {

    override fun onViewCreated(view: View) {
        val slot = serviceOf(AbsAdvertisementService::class)?.getAdSlotView(view.context, "devList", null) ?: return
        (slot.parent as? ViewGroup)?.removeView(slot)
        view.findViewById<ViewGroup>(R.id.ad_slot_container).addView(slot)
    }

    override fun canDelete(): Boolean = false
}
