/*
 * Feeds space card sub-items into a RecyclerView pager. update hands a new list to a diffing list
 * that is bound to this adapter, and the adapter reads counts and items back from that list. Every
 * holder is inflated from one layout and shares the same click and long-click lambdas.
 */
package com.calverex.smart.home.adv.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.SpaceCardSubDataBean
import com.calverex.smart.home.adv.same
import unnamed.AsyncDiffSimpleList

internal class SpacePagerAdapter(
    private val inflater: LayoutInflater,
    private var editMode: Boolean,
    private val normalClickListener: (View) -> Unit,
    private val normalLongClickListener: (View) -> Boolean,
) : RecyclerView.Adapter<SpacePagerViewHolder>() {
    /**
     * The list is created lazily and bound to this adapter on first access, which is whichever of
     * getItemCount, update or onBindViewHolder touches it first.
     */
    private val list by lazy {
        AsyncDiffSimpleList(
            object : DiffUtil.ItemCallback<SpaceCardSubDataBean>() {
                override fun areItemsTheSame(
                    oldItem: SpaceCardSubDataBean,
                    newItem: SpaceCardSubDataBean,
                ): Boolean =
                    oldItem same newItem

                // Contents are compared only through the page field, so an item whose page stays
                // equal gets no content rebind even if other fields change.
                override fun areContentsTheSame(
                    oldItem: SpaceCardSubDataBean,
                    newItem: SpaceCardSubDataBean,
                ): Boolean =
                    oldItem.page same newItem.page
            }
        )
            .also { it.bindAdapter(this) }
    }

    override fun getItemCount(): Int {
        return list.itemCount
    }

    fun update(data: List<SpaceCardSubDataBean>, editMode: Boolean) {
        // A mode change rebinds the rows shown, as the diff sees no change in them.
        if (this.editMode != editMode) {
            this.editMode = editMode
            notifyDataSetChanged()
        }
        list.submitList(data)
    }

    override fun onBindViewHolder(holder: SpacePagerViewHolder, position: Int) {
        // Each holder receives the item at this position together with the latest editMode value.
        holder.bind(list.getItem(position), editMode)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): SpacePagerViewHolder {
        // The view is inflated with attachToRoot false because RecyclerView attaches holder views
        // to the parent itself.
        return SpacePagerViewHolder(
            inflater.inflate(R.layout.home_adv_card_space_medium_item, parent, false),
            normalClickListener,
            normalLongClickListener
        )
    }
}
