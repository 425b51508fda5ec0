/*
 * Pages the quick widgets of an AI earbuds or translate card: each page holds up to childCount
 * widgets side by side. A tap on a widget opens it (onItemClick), a tap on the page around them
 * opens the card's page (onPanelClick), and a long press anywhere is the card's long press. In
 * edit mode widget taps open nothing.
 */
package com.calverex.smart.home.adv.card.buds

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.imageviewktx.loadImage
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.AiThirdBudsDataBean.QuickWidget
import com.calverex.smart.home.adv.logDHome

class AiThirdBudsQuickPagerAdapter(
    private val tag: String,
    private val editMode: Boolean,
    private val childCount: Int,
    private val onPanelClick: () -> Unit,
    private val onLongClick: (View) -> Unit,
    private val onItemClick: (QuickWidget) -> Unit,
) : RecyclerView.Adapter<AiThirdBudsQuickPagerAdapter.PageHolder>() {
    private var pages: List<List<QuickWidget>> = emptyList()

    fun update(widgets: List<QuickWidget>?) {
        pages = widgets.orEmpty().chunked(childCount)
        logDHome("$tag quick widgets: ${widgets?.size ?: 0}, pages ${pages.size}")
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return PageHolder(page)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = holder.itemView as LinearLayout
        page.removeAllViews()
        page.setOnClickListener { onPanelClick() }
        page.setOnLongClickListener { onLongClick(it); true }
        pages[position].forEach { widget ->
            val item = LayoutInflater.from(page.context).inflate(R.layout.home_adv_card_ai_quick_widget, page, false)
            item.findViewById<TextView>(R.id.tvWidgetName).text = widget.name
            item.findViewById<ImageView>(R.id.ivWidgetIcon).loadImage(widget.icon)
            item.setOnClickListener { if (!editMode) onItemClick(widget) }
            item.setOnLongClickListener { onLongClick(it); true }
            page.addView(item, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    class PageHolder(view: View) : RecyclerView.ViewHolder(view)
}
