/*
 * The timer editor's data-point rows: each shows the data point's name and its chosen value
 * ("Unchanged" when none is chosen). updateSelection stores a new choice for a row and shows it
 * in that row's view.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.R
import com.calverex.stencil.bean.TimerDpItem

class TimerAdapter(
    private val context: Context,
    private val layoutRes: Int,
    private val items: List<TimerDpItem>
) : RecyclerView.Adapter<TimerAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The layouts name no layout manager, so the list lays its rows out in one column.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(layoutRes, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) = bind(items[position], holder.itemView)

    fun updateSelection(position: Int, selected: Int, itemView: View) {
        val item = items.getOrNull(position) ?: return
        item.selected = selected
        bind(item, itemView)
    }

    private fun bind(item: TimerDpItem, view: View) {
        view.findViewById<TextView>(R.id.timer_item_name).text = item.name
        view.findViewById<TextView>(R.id.timer_item_value).text =
            item.selectedName ?: context.getString(R.string.timer_item_none)
    }
}
