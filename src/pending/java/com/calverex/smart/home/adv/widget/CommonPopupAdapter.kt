/*
 * Feeds a popup menu's list: each row shows one IItemMenu's title in its tint color, and a tap
 * closes the popup before running that item's click listener. The options list is replaced as a
 * whole through setOptions.
 */
package com.calverex.smart.home.adv.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.home.adv.R

class CommonPopupAdapter(
    var popup: PopupWindow,
    var mOptions: List<IItemMenu> = emptyList(),
) :
    RecyclerView.Adapter<CommonPopupAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_menu_common_popover_item, parent, false)
        )
    }

    override fun getItemCount(): Int = mOptions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mOptions[position]
        holder.mTvOption.text = item.title
        holder.mTvOption.setTextColor(item.titleTintColor)
        // The listener is set again on every bind, so a recycled row always triggers the item now
        // at its position.
        holder.mTvOption.setOnClickListener {
            // Dismissing first means the popup is already closing when the item's action runs.
            popup.dismiss()
            item.clickListener.onClick(it)
        }
    }

    fun setOptions(options: List<IItemMenu>) {
        mOptions = options
        // The whole list is swapped, so every row is rebound rather than only the changed ones.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val mTvOption: TextView = itemView.findViewById(R.id.tv_option)
    }
}
