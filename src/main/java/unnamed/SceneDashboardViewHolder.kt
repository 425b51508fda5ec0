/*
 * Holds one scene dashboard's view in a dashboard list.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SceneDashboardViewHolder(view: View) : RecyclerView.ViewHolder(view)
