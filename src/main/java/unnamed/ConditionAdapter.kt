/*
 * Shows scene conditions in a RecyclerView, diffing list updates with ConditionDiffCallback. Each
 * row holder receives the click callback at creation, while the optional expose callback runs on
 * each bind.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.scene.model.condition.ConditionItem

class ConditionAdapter (clickListener: Function1<ConditionItem, Unit>, private val exposeListener: Function1<ConditionItem, Unit>?) : ListAdapter<ConditionItem, RecyclerView.ViewHolder>(ConditionDiffCallback) {
    private val clickListener: Function1<ConditionItem, Unit>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ConditionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ConditionItemViewHolder(binding, clickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The cast holds because onCreateViewHolder only ever builds ConditionItemViewHolder.
        val typedHolder = holder as ConditionItemViewHolder
        typedHolder.bindCondition(item!!)
        // This runs on every bind, so a row scrolled back into view is reported again.
        if (exposeListener != null) {
            exposeListener.invoke(item)
        }
    }

    init {
        this.clickListener = clickListener
    }
}
