/*
 * Shows AigcListItem entries in a RecyclerView and diffs each submitted list with
 * AigcDiffCallback. Each item supplies its own view type. Every type is inflated into the same
 * AigcViewHolder layout wired to the click listener, and only AIGC_ITEM rows are bound with data.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.scene.recommend.aigc.OnAIGCClickListener

class AigcItemAdapter(private val onAIGCClickListener:OnAIGCClickListener) : ListAdapter<AigcListItem,RecyclerView.ViewHolder>(AigcDiffCallback) {

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // All branches build identical holders, so the type only keeps separate recycling pools
        // per type and steers binding below.
        return when(viewType) {
             AigcItemType.AIGC_ITEM.type -> AigcViewHolder(
                 ItemAigcBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                  onAIGCClickListener
             )
             AigcItemType.CATEGORY_DEV.type -> AigcViewHolder(
                 ItemAigcBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                 onAIGCClickListener
             )
             AigcItemType.CATEGORY_MORE.type -> AigcViewHolder(
                 ItemAigcBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                 onAIGCClickListener
             )
             else-> AigcViewHolder(ItemAigcBinding.inflate(LayoutInflater.from(parent.context), parent, false),onAIGCClickListener)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = getItem(position)
        // Holders of CATEGORY_DEV, CATEGORY_MORE or any other type get no bind call and keep
        // whatever their layout shows when inflated.
        when(getItemViewType(position)) {
            AigcItemType.AIGC_ITEM.type -> {
                if(holder is AigcViewHolder) {
                    holder.bind(position,itemCount,item)
                }
            }
            else -> {}
        }
    }


}
