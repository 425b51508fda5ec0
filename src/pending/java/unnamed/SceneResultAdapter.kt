/*
 * Shows ValidateSceneResultItemBean items in a RecyclerView; ListAdapter diffs each submitted list
 * with SceneResultDiff, and each row is a SceneResultViewHolder bound to its item.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.scene.model.constant.SceneCreationConstants.ValidateSceneResultItemBean

class SceneResultAdapter : ListAdapter<ValidateSceneResultItemBean, RecyclerView.ViewHolder>(SceneResultDiff) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val binding = SceneResultItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SceneResultViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only ever makes SceneResultViewHolder.
        val viewHolder = holder as SceneResultViewHolder
        viewHolder.bind(getItem(position))
    }
}
