/*
 * Draws dividers between list items using a drawable from resources, and gives the last adapter
 * item no divider space.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.push.keep_alive.R

class CheckListDividerDecoration(
    context: Context,
    private val orientation: Int = LinearLayoutManager.VERTICAL
) : DividerItemDecoration(context, orientation) {

    private val context = context
    init {
        // If the drawable is not found, the default divider that DividerItemDecoration loads stays
        // in use.
        ContextCompat.getDrawable(context, R.drawable.keep_alive_check_list_divider_item_decoration_h)?.apply {
            setDrawable(this)
        }
    }

    /**
     * With itemCount 5, position 4 gets an empty rect and positions 0 to 3 get the superclass
     * offset. A view with no adapter position reports -1, which matches only when itemCount is 0.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        when {
            // Without an adapter, every item gets the superclass offset.
            parent.adapter != null -> {
                when (childAdapterPosition) {
                    (parent.adapter!!.itemCount - 1) -> outRect.setEmpty()
                    else -> super.getItemOffsets(outRect, view, parent, state)
                }
            }
            else -> super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
