/*
 * A list of recommended scenes, one row each with its name; rows are told apart by their
 * recommendation id.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.model.RecommendScene

/**
 * Diff lets submitList work out inserted, moved and changed rows instead of rebinding the whole
 * list.
 */
class RecommendListAdapter : ListAdapter<RecommendScene, RecommendListViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecommendListViewHolder(
        TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // These paddings are raw pixels, so the row spacing changes with screen density.
            setPadding(48, 36, 48, 36)
        }
    )

    override fun onBindViewHolder(holder: RecommendListViewHolder, position: Int) {
        holder.text.text = getItem(position).name
    }

    private object Diff : DiffUtil.ItemCallback<RecommendScene>() {
        /**
         * Rows match by recommendId, so a renamed scene keeps its row and is rebound in place; two
         * scenes whose ids are both null count as the same item.
         */
        override fun areItemsTheSame(oldItem: RecommendScene, newItem: RecommendScene) = oldItem.recommendId == newItem.recommendId

        /**
         * Only the name is compared because the row shows only the name; changes to other fields
         * cause no rebind.
         */
        override fun areContentsTheSame(oldItem: RecommendScene, newItem: RecommendScene) = oldItem.name == newItem.name
    }
}
