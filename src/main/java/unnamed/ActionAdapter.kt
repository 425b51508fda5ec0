/*
 * Lists the actions of the scene construct menu: each row shows the action's icon and name (an
 * extension action its own title and icon address). With showDisabled, an action that can't be
 * picked is dimmed. A tap hands the action to the click callback; each bind hands it to the
 * expose callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.R
import com.calverex.smart.scene.model.action.ActionItem

class ActionAdapter(
    private val showDisabled: Boolean,
    private val clickListener: (ActionItem) -> Unit,
    private val exposeListener: (ActionItem) -> Unit,
) : ListAdapter<ActionItem, ActionAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.scene_item_construct_action, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        val extend = item.extendItem
        if (extend != null) {
            holder.name.text = extend.title
            Glide.with(holder.icon).load(extend.iconUrl).into(holder.icon)
        } else {
            holder.name.setText(item.actionName)
            holder.icon.setImageResource(item.actionIcon)
        }
        holder.itemView.alpha = if (showDisabled && item.disable) 0.4f else 1f
        holder.itemView.setOnClickListener { clickListener(item) }
        exposeListener(item)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.action_icon)
        val name: TextView = itemView.findViewById(R.id.action_name)
    }

    private object Diff : DiffUtil.ItemCallback<ActionItem>() {
        override fun areItemsTheSame(oldItem: ActionItem, newItem: ActionItem) =
            oldItem.actionType == newItem.actionType && oldItem.extendItem?.actionExecutor == newItem.extendItem?.actionExecutor

        override fun areContentsTheSame(oldItem: ActionItem, newItem: ActionItem) =
            oldItem.disable == newItem.disable && oldItem.extendItem?.title == newItem.extendItem?.title &&
                oldItem.extendItem?.iconUrl == newItem.extendItem?.iconUrl
    }
}
