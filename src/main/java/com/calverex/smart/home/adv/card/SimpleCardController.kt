/*
 * The view of a small card (device list entry, room list entry, mini program): its icon, from
 * the icon URL or else the bundled drawable, and its name. A tap goes to the page's card click.
 */
package com.calverex.smart.home.adv.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.SimpleCardBean
import com.calverex.smart.home.adv.api.ui.ICardActionController
import unnamed.ImageLoader

open class SimpleCardController(type: Int, controller: ICardActionController, editMode: Boolean) :
    BaseViewController(type, R.layout.home_adv_card_simple_small, controller, editMode) {

    override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {
        val bean = data as? SimpleCardBean ?: return
        view.findViewById<TextView>(R.id.tv_name).text = bean.name
        val icon = view.findViewById<ImageView>(R.id.iv_icon)
        if (bean.icon.isNullOrEmpty()) {
            icon.setImageResource(bean.iconRes)
        } else {
            ImageLoader.load(icon, bean.icon, bean.iconRes)
        }
    }

    override fun reset(view: View) {
        view.findViewById<TextView>(R.id.tv_name).text = null
        view.findViewById<ImageView>(R.id.iv_icon).setImageDrawable(null)
    }
}
