/*
 * Holds one whole page of a ViewPager2 whose adapter builds the page views itself.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
