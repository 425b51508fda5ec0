/*
 * Displays recommendation items in three layouts: section, manual and auto. ListAdapter diffs
 * submitted lists with RecommendDiffCallback. Each item's view type number picks both the binding
 * inflated in onCreateViewHolder and the holder cast in onBindViewHolder, so both methods must map
 * each number the same way. Every holder receives the constructor's click listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.recommend.optimize.OnRecommendV2ClickListener

class RecommendAdapter(private val clickListener: OnRecommendV2ClickListener) :
    ListAdapter<RecommendV2Item, RecyclerView.ViewHolder>(RecommendDiffCallback) {

    /**
     * The row type comes from the item's view type enum. It is converted to the same numbers that
     * the other two methods compare against.
     */
    override fun getItemViewType(position: Int): Int = this.getItem(position)?.getViewType()?.getType()!!

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        "onBindViewHolder, hold.class: ${holder.javaClass.name}, position: $position"

        val item = this.getItem(position)
        val viewType = this.getItemViewType(position)
        // A type number outside the three cases binds nothing, so the holder keeps whatever it
        // showed before.
        when (viewType) {
            ItemViewType.SECTION.getType() -> (holder as SectionViewHolder).bind(item!!)
            ItemViewType.MANUAL.getType() -> (holder as ManualViewHolder).bind(item!!)
            ItemViewType.AUTO.getType() -> (holder as AutoViewHolder).bind(item!!)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        "onCreateViewHolder, parentId: ${parent.id}, viewType: $viewType"

        if (viewType == ItemViewType.SECTION.getType()) {
            val holder = SectionViewHolder(
                SectionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), clickListener
            )
            return holder
        } else if (viewType == ItemViewType.MANUAL.getType()) {
            val holder = ManualViewHolder(
                ManualBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ), clickListener
            )
            return holder
        } else if (viewType == ItemViewType.AUTO.getType()) {
            val holder = AutoViewHolder(
                AutoBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                clickListener
            )
            return holder
        }

        // Any other type number falls back to a section row, so a holder is always returned.
        val holder = SectionViewHolder(
            SectionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), clickListener
        )
        return holder
    }

    companion object
}
