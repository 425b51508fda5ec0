/*
 * Lists one tab's cards on the add-card screen, in the row layout of that tab: icon, name, and a
 * mark that shows whether the card is chosen. A tap chooses or drops the card. An empty tab shows
 * one row whose button reloads it.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.home.adv.R
import com.calverex.smart.home.adv.api.bean.add.AddEntryBean

class AddEntryAdapter(
    context: Context,
    private val viewModel: AddEntryViewModel,
    private val cards: AsyncDiffSimpleList<AddEntryBean>,
    private val layoutId: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = if (cards.itemCount == 0) 1 else cards.itemCount

    override fun getItemViewType(position: Int): Int = if (cards.itemCount == 0) TYPE_RESET else TYPE_CARD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_RESET) {
            return ResetViewHolder(inflater.inflate(R.layout.home_adv_add_entry_reset, parent, false), viewModel)
        }
        return EntryViewHolder(inflater.inflate(layoutId, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is EntryViewHolder) return
        val entry = cards.getItem(position)
        holder.name.text = entry.card.cardName ?: entry.card.contentName
        holder.status.isSelected = entry.selected
        holder.status.alpha = if (entry.selected) 1f else 0.3f
        holder.itemView.setOnClickListener {
            viewModel.toggle(entry)
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }

    private class EntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById<TextView>(R.id.name)!!
        val status: View = itemView.findViewById<View>(R.id.status)!!
    }

    private companion object {
        const val TYPE_CARD = 0
        const val TYPE_RESET = 1
    }
}
