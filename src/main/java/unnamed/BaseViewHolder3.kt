/*
 * Base of the list rows that show one item: bind keeps the item the row shows, and bindData, which
 * a row overrides to fill its views, starts from it.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder3<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var data: T? = null
        private set

    open fun bind(dataBean: T) {
        data = dataBean
    }

    open fun bindData(dataBean: T) {
        bind(dataBean)
    }
}
