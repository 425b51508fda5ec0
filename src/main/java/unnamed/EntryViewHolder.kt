package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** 只持有 itemView 的 ViewHolder。 */
class EntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
