/*
 * Gaps around the cards of a grid: horizontal on the left and right of each card, vertical above
 * and below; with includeEdge the first row also gets margin above it.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridSpaceDecoration(
    private val margin: Int,
    private val horizontal: Int,
    private val vertical: Int,
    private val includeEdge: Boolean,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontal, vertical, horizontal, vertical)
        val span = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        if (includeEdge && parent.getChildAdapterPosition(view) in 0 until span) {
            outRect.top += margin
        }
    }
}
