/*
 * The medium AI earbuds card (type 14, style 2): the name, description and icon of its data; a
 * tap opens the card's page (homeUrl) unless in edit mode.
 */
package com.calverex.smart.home.adv.card.buds.m

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.common.ktx.imageviewktx.loadImage
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.bean.AiThirdBudsDataBean
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import unnamed.Router2

/**
 * Passes card type 14 and this card's layout to BaseViewController; onViewCreated finds the three
 * views once, and bindData and reset then reuse them.
 */
class AiThirdBudsMediumViewController(controller: ICardActionController, editMode: Boolean) :
    BaseViewController(14, R.layout.home_adv_card_ai_third_buds_m, controller, editMode) {
    /**
     * These fields stay null until onViewCreated runs, so the safe calls in bindData and reset do
     * nothing before then.
     */
    private var tvName: TextView? = null
    private var tvDes: TextView? = null
    private var ivIcon: ImageView? = null

    override fun onViewCreated(view: View) {
        tvName = view.findViewById(R.id.tvName)
        tvDes = view.findViewById(R.id.tvDes)
        ivIcon = view.findViewById(R.id.ivIcon)
    }

    override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {
        // Null data, or data of another bean type, leaves the views showing whatever they held
        // before.
        if (data is AiThirdBudsDataBean) {
            tvName?.text = data.cardName
            tvDes?.text = data.cardDes
            ivIcon?.loadImage(data.cardIcon)
        }
    }

    override fun reset(view: View) {
        // Only the two texts are cleared; the icon keeps its image until the next bindData loads
        // another.
        tvName?.text = ""
        tvDes?.text = ""
    }

    override fun onCardClicked(view: View, cardData: HomeCardData): Boolean {
        if (!editMode) {
            (cardData.data as? AiThirdBudsDataBean)?.let { Router2.openUrl(view.context, it.homeUrl) }
        }
        // Returns true whether or not a page was opened, including in edit mode or when the card's
        // data is not an AiThirdBudsDataBean.
        return true
    }
}
