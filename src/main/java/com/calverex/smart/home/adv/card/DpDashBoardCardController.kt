/*
 * The view of the data dashboard card (type 9): its pages side by side, one page a screen width,
 * snapping page by page. The half-width style (2) shows each page's data point as a
 * DeviceDpDataMediumPagerViewHolder; the full-row style (3) shows each page's points (up to three)
 * in a row through DeviceDpDataItemAdapter. A tap is the card's click (the dashboard page), a long
 * press the card's long press.
 */
package com.calverex.smart.home.adv.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.bean.DeviceDpDataPageBean
import com.calverex.smart.home.adv.api.bean.DpDashBoardCardBean
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.ICardActionController

/**
 * Renders the data dashboard card (type 9). The style given here picks which page holder every
 * page gets, so one controller instance always shows a single style.
 */
class DpDashBoardCardController(private val style: Int, controller: ICardActionController, editMode: Boolean) :
    BaseViewController(9, R.layout.home_adv_card_dp_dashboard, controller, editMode) {
    private val pages = PageAdapter()
    /**
     * Created once and shared by every page holder, so a tap anywhere in any page runs the base
     * controller's card click.
     */
    private val click: (View) -> Unit = { onClick(it) }
    /**
     * Forwards the long press to the card's root view. It returns false while that view is null,
     * before the view is created or after it is released.
     */
    private val longClick: (View) -> Boolean = { view?.performLongClick() ?: false }

    override fun onViewCreated(view: View) {
        // The outer list scrolls horizontally. PagerSnapHelper makes each fling settle on a single
        // page instead of stopping between two.
        view.findViewById<RecyclerView>(R.id.rv_dp_dashboard_pages).apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            adapter = pages
            PagerSnapHelper().attachToRecyclerView(this)
        }
    }

    override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {
        // Null data, or data of another bean type, submits an empty list, so the card shows no
        // pages rather than keeping stale ones.
        pages.submit((data as? DpDashBoardCardBean)?.pages.orEmpty())
    }

    override fun reset(view: View) {
        // Reset empties the pages the same way.
        pages.submit(emptyList())
    }

    /**
     * Keeps the row's own adapter, so binding can hand it the page's points without looking the
     * adapter up on the view.
     */
    private class RowHolder(val row: RecyclerView, val adapter: DeviceDpDataItemAdapter) : RecyclerView.ViewHolder(row)

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<DeviceDpDataPageBean> = emptyList()

        fun submit(list: List<DeviceDpDataPageBean>) {
            items = list
            // Nothing is diffed, so every submit rebinds all visible pages.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Every style other than 3 falls into this branch, not only style 2.
            if (style != 3) {
                val item = inflater.inflate(R.layout.home_adv_card_dp_dashboard_medium_item, parent, false)
                return DeviceDpDataMediumPagerViewHolder(item, click, longClick)
            }
            // parent.width is read when the holder is created. If the outer list has not been laid
            // out yet, that width is 0.
            val adapter = DeviceDpDataItemAdapter(inflater, editMode, parent.width, click, longClick)
            // Each full-row page is a nested horizontal RecyclerView built in code. Each one has
            // its own DeviceDpDataItemAdapter, so pages never share item state.
            val row = RecyclerView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
                this.adapter = adapter
            }
            return RowHolder(row, adapter)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val page = items[position]
            // The page list is copied into a new ArrayList before the update. Holder types other
            // than these two are skipped.
            when (holder) {
                is RowHolder -> holder.adapter.update(ArrayList(page.page), editMode)
                is DeviceDpDataMediumPagerViewHolder -> holder.bind(page, editMode)
            }
        }
    }
}
