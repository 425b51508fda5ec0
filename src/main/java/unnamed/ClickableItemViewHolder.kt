/*
 * Holder of a ClickableItemBean row: shows the title and keeps the bean as the view's tag, where
 * the shared click listener finds it.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ClickableItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.uispec_item_title)

    fun bind(item: ClickableItemBean) {
        title.text = item.title
        itemView.tag = item
    }
}
