/*
 * Feeds device data-point dashboard items into a RecyclerView. New lists arrive through update and
 * go into an AsyncDiffSimpleList, which compares them with the current items using the beans'
 * identity and content checks, then notifies this adapter. Binding reads each item back from that
 * list by position, together with the constructor's edit mode.
 */
package com.calverex.smart.home.adv.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.datadashboard.DeviceDpDataCardBean

import unnamed.AsyncDiffSimpleList

class DeviceDpDataItemAdapter(
    private val inflater: LayoutInflater,
    private val editMode: Boolean,
    private val parentViewWidth: Int,
    private val normalClickListener: (view: View) -> Unit,
    private val normalLongClickListener: (v: View) -> Boolean
) : RecyclerView.Adapter<DeviceDpDataItemViewHolder>() {
    /**
     * Lazy, so the diff list is created and bound to this adapter only on first use, such as the
     * first getItemCount or update call.
     */
    private val listHolder = lazy {
        AsyncDiffSimpleList(object : DiffUtil.ItemCallback<DeviceDpDataCardBean>() {
            override fun areItemsTheSame(
                oldItem: DeviceDpDataCardBean,
                newItem: DeviceDpDataCardBean
            ): Boolean {
                return oldItem.isSameObject(newItem)
            }

            override fun areContentsTheSame(
                oldItem: DeviceDpDataCardBean,
                newItem: DeviceDpDataCardBean
            ): Boolean {
                return oldItem.hasSameContent(newItem)
            }
        }).apply {
            bindAdapter(this@DeviceDpDataItemAdapter)
        }
    }

    private val list: AsyncDiffSimpleList<DeviceDpDataCardBean> by listHolder

    override fun getItemCount(): Int {
        return list.itemCount
    }

    fun update(roomlists: ArrayList<DeviceDpDataCardBean>, editMode: Boolean) {
        // An empty list is skipped, so submitting one never clears the items already shown.
        if (!roomlists.isNullOrEmpty()) {
            list.submitList(roomlists)
        }
    }

    override fun onBindViewHolder(holder: DeviceDpDataItemViewHolder, position: Int) {
        holder.bind(list.getItem(position), editMode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceDpDataItemViewHolder {
        val itemView = inflater.inflate(
            R.layout.home_adv_card_dp_dashboard_item,
            parent, false
        )
        // Each holder gets the parent width and the shared click and long-click callbacks.
        return DeviceDpDataItemViewHolder(
            itemView,
            parentViewWidth,
            normalClickListener,
            normalLongClickListener
        )
    }
}
