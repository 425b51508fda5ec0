/*
 * Feeds SceneItem rows to a RecyclerView: every row gets a SceneItemViewHolder2 built with the
 * same long-click listener and edit-mode flag, and ItemDiffCallback2 decides which rows change on
 * a new list.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class ItemAdapter(
    private val normalLongClickListener: ((View) -> Boolean)?,
    private val isEditMode: Boolean
) : ListAdapter<SceneItem, RecyclerView.ViewHolder>(ItemDiffCallback2()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SceneItemViewHolder2.create(
            parent,
            normalLongClickListener,
            isEditMode
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns SceneItemViewHolder2 for every view
        // type.
        val viewHolder = holder as SceneItemViewHolder2
        val item: SceneItem = getItem(position)
        viewHolder.bind(item)
    }
}
