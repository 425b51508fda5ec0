/*
 * Lists scene app templates as cards (name and description); a tap on a card hands its template
 * to the click callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R
import com.calverex.smart.scene.construct.guide.bean.AppTemplateItem

/**
 * Shows scene app templates as cards through a ListAdapter, so a list handed to submitList is
 * compared with the old one by Diff and only changed cards are rebound. Holder finds the two text
 * views once; binding fills them from the item at that position and wires the tap to
 * clickListener.
 */
class TemplateAdapter(private val clickListener: (AppTemplateItem) -> Unit) :
    ListAdapter<AppTemplateItem, TemplateAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.scene_item_app_template, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.name.text = item.templateName
        holder.desc.text = item.templateDesc
        // This is set on every bind, so a recycled card hands over the template it shows now, not
        // one it showed before.
        holder.itemView.setOnClickListener { clickListener(item) }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.template_name)
        val desc: TextView = itemView.findViewById(R.id.template_desc)
    }

    private object Diff : DiffUtil.ItemCallback<AppTemplateItem>() {
        /**
         * Rows with the same templateId count as one row, so a changed template is rebound in
         * place instead of removed and inserted.
         */
        override fun areItemsTheSame(oldItem: AppTemplateItem, newItem: AppTemplateItem) = oldItem.templateId == newItem.templateId

        override fun areContentsTheSame(oldItem: AppTemplateItem, newItem: AppTemplateItem) = oldItem == newItem
    }
}
