/*
 * Shows a do-not-disturb card: its icon, name and content line; the large style (3) also lists up
 * to three periods (time and whether each is on). A tap is the page's card click (message
 * settings).
 */
package com.calverex.smart.home.adv.card

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.common.ktx.imageviewktx.loadImage
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.bean.HomeAdvDisturbBean
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.home.adv.data.getDisturbCardSubDataBean

class MessageDisturbController(private val style: Int, controller: ICardActionController, editMode: Boolean) :
    BaseViewController(13, R.layout.home_adv_card_message_disturb, controller, editMode) {

    override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {
        // Any data that is not a HomeAdvDisturbBean clears the views through reset and ends the
        // bind.
        val bean = data as? HomeAdvDisturbBean ?: return reset(view)
        val icon = view.findViewById<ImageView>(R.id.iv_icon)
        // An iconRes of 0 means no bundled drawable, so the icon is loaded from its URL instead.
        if (bean.iconRes != 0) icon.setImageResource(bean.iconRes) else icon.loadImage(bean.icon)
        view.findViewById<TextView>(R.id.tv_name).text = bean.name
        view.findViewById<TextView>(R.id.tv_content).apply {
            text = bean.content
            // The small style (1) always hides the content line. The other styles hide it only
            // when the content is null or empty.
            visibility = if (style == 1 || bean.content.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val periods = view.findViewById<LinearLayout>(R.id.ll_periods)
        // Cleared on every bind, so rebinding a recycled view never duplicates the period rows.
        periods.removeAllViews()
        if (style == 3) {
            // A null sub list adds no rows. Each sub item becomes one plain TextView.
            bean.getDisturbCardSubDataBean()?.forEach { sub ->
                periods.addView(TextView(view.context).apply {
                    // Picks the on or off string by uiBean.open and formats the period's timeText
                    // into it.
                    text = view.context.getString(
                        if (sub.uiBean.open) R.string.message_dnd_period_on else R.string.message_dnd_period_off,
                        sub.uiBean.timeText,
                    )
                })
            }
        }
    }

    /**
     * Reset clears the texts and periods but leaves the icon and the content line's visibility as
     * they were.
     */
    override fun reset(view: View) {
        view.findViewById<TextView>(R.id.tv_name).text = ""
        view.findViewById<TextView>(R.id.tv_content).text = ""
        view.findViewById<LinearLayout>(R.id.ll_periods).removeAllViews()
    }

    /**
     * Only the medium style can grow.
     */
    override fun canEnlarge(): Boolean = style == 2

    /**
     * Only the large style can shrink, so the small style (1) can do neither.
     */
    override fun canReduce(): Boolean = style == 3
}
