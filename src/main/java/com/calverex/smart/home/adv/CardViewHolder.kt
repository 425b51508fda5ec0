/*
 * Holds one home card in the list: its view controller binds the card, and a card of a wide
 * style spans the whole row of a staggered list.
 */
package com.calverex.smart.home.adv

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.recyclerview.widget.ViewType2Style
import com.calverex.smart.home.adv.api.service.ViewControllerEx
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.space.api.listener.IItemViewVisibleListener

/**
 * Binds one home card. Before passing the card to its optional view controller, it sets the row's
 * staggered-grid span from the style the adapter reports for the item's view type. Visibility
 * changes go to the same controller.
 */
class CardViewHolder(private val viewController: ViewControllerEx?, itemView: View) :
    RecyclerView.ViewHolder(itemView), IItemViewVisibleListener {

    fun bind(position: Int, data: HomeCardData, payloads: List<Any>?) {
        // style is null when the adapter is not a ViewType2Style or returns null. In that case the
        // layout params are left as they are.
        val style = (bindingAdapter as? ViewType2Style)?.viewType2Style(itemViewType)
        if (style != null) {
            val lp = itemView.layoutParams
            // Existing staggered params are reused. Otherwise new ones copy the current margins,
            // or default to match-parent width and wrap-content height, and are set on the view so
            // the grid reads them.
            val staggered = lp as? StaggeredGridLayoutManager.LayoutParams
                ?: StaggeredGridLayoutManager.LayoutParams(
                    lp as? ViewGroup.MarginLayoutParams
                        ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                ).also { itemView.layoutParams = it }
            // For example, style 1 spans the full row, while styles 2 and 3 take a single column.
            staggered.isFullSpan = style != 2 && style != 3
        }
        viewController?.bindView(position, itemView, data, payloads)
    }

    override fun onItemViewVisible(visible: Boolean) {
        viewController?.onItemViewVisible(visible)
    }
}
