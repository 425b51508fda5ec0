/*
 * Binds a ClickTxtBean to an AdaptiveItemView row after passing it to the base bind. Title
 * and subtitle get bold text at one pixel size, the arrow follows clickability, and the short
 * subtitle's margins are rebuilt. Child views are looked up by id on each bind.
 */
package unnamed

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.calverex.smart.homepage.getDimensionPx
import com.calverex.smart.uispecs.component.AdaptiveItemView

class CategoryItemViewHolder(itemView: View) : BaseViewHolder3<ClickTxtBean>(itemView) {

    private val adaptiveView = itemView.findViewById<AdaptiveItemView>(
        R.id.aiv
    )

    override fun bind(dataBean: ClickTxtBean) {
        super.bind(dataBean)
        val ai = adaptiveView
        val title: TextView = ai.findViewById(R.id.title)
        val subTitle: TextView = ai.findViewById(R.id.sub_title)
        val tvShortSubtitle: TextView = ai.findViewById(R.id.tv_short_subtitle)

        val tf = Typeface.defaultFromStyle(Typeface.BOLD)
        subTitle.typeface = tf
        title.typeface = tf
        val fontSize = getDimensionPx(BannerDimens.textSize).toFloat()
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize)
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX,getDimensionPx(BannerDimens.textSize).toFloat())

        ai.setTitle(dataBean.title)
        ai.setSubtitle(dataBean.subtitle)
        // Clickable rows show the arrow and use a 31dp right margin; other rows use 16dp.
        val rightMargin = if (dataBean.isClickable) {
            ai.showArrow()
            DensityUtil.dp2px(itemView.context, 31f)
        } else {
            ai.hideArrow()
            DensityUtil.dp2px(itemView.context, 16f)
        }
        // Assumes the short subtitle's parent is a RelativeLayout, otherwise the cast throws.
        val lp: RelativeLayout.LayoutParams = tvShortSubtitle.layoutParams as RelativeLayout.LayoutParams
        val aiLp = ai.layoutParams
        // Left, top and bottom copy the item view's margins, falling back to 0 when its params
        // have none.
        lp.setMargins(
            ((aiLp as? ViewGroup.MarginLayoutParams)?.leftMargin) ?: 0,
            ((aiLp as? ViewGroup.MarginLayoutParams)?.topMargin) ?: 0,
            rightMargin,
            (aiLp as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        )

        tvShortSubtitle.layoutParams = lp
    }
}
