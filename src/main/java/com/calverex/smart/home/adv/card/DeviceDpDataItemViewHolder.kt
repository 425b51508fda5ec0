/*
 * One data point in a page of the full-row data dashboard card: its value, unit (hidden when
 * empty) and name pair, in a cell a third of the card wide. Clicks and long clicks go to the card's
 * lambdas.
 */
package com.calverex.smart.home.adv.card

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean
import unnamed.DpTextBinder

class DeviceDpDataItemViewHolder(
    itemView: View,
    parentViewWidth: Int,
    normalClickListener: (view: View) -> Unit,
    normalLongClickListener: (v: View) -> Boolean,
) : RecyclerView.ViewHolder(itemView) {
    private val tvDpValue: TextView = itemView.findViewById(R.id.tvDpValue)
    private val tvDpValueUnit: TextView = itemView.findViewById(R.id.tvDpValueUnit)
    private val tvDpName: TextView = itemView.findViewById(R.id.tvDpName)
    private val tvDpSubName: TextView = itemView.findViewById(R.id.tvDpSubName)

    init {
        if (parentViewWidth > 0) itemView.layoutParams = itemView.layoutParams.apply { width = parentViewWidth / 3 }
        itemView.setOnClickListener { normalClickListener(it) }
        itemView.setOnLongClickListener { normalLongClickListener(it) }
    }

    fun bind(bean: DeviceDpDataCardBean, editMode: Boolean) {
        tvDpValue.text = bean.dpValue
        tvDpValueUnit.text = bean.dpValueUnit
        tvDpValueUnit.visibility = if (bean.dpValueUnit.isNullOrEmpty()) View.GONE else View.VISIBLE
        DpTextBinder.bindDpName(tvDpName, tvDpSubName, bean)
        itemView.isClickable = !editMode
    }
}
