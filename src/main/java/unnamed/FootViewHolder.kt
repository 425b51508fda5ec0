/*
 * A list's footer row: the view the caller attached, shown as it is.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
