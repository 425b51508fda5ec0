/*
 * One row of a recommended-scene list: the scene's name.
 */
package unnamed

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RecommendListViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
