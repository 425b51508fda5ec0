/*
 * Gives the first item of a horizontal RecyclerView a left edge gap, the last a right edge gap,
 * and every other item a left inner gap. Both gap sizes come from dimension resources, read once
 * and converted to whole pixels.
 */
package unnamed

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.homepage.getResDimen

private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    private object InnerSpacingProvider : () -> Int {
        override fun invoke() = R.dimen.banner_start_down_toast_distance_top.getResDimen()
            .toInt()
    }

    private object EdgeSpacingProvider : () -> Int {
        override fun invoke() = R.dimen.banner_start_down_toast_distance_bottom.getResDimen()
            .toInt()
    }

    /**
     * Both values are lazy, so the resources are read only on the first getItemOffsets call and
     * then reused.
     */
    private val edgeSpacing: Int by lazy(EdgeSpacingProvider)
    private val innerSpacing: Int by lazy(InnerSpacingProvider)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // The first and last items get the edge spacing, all others the inner spacing on the left
        if (position == 0) {
            outRect.left = edgeSpacing
        } else {
            outRect.left = innerSpacing
        }
        // With a single item, position 0 is also the last, so it gets edge spacing on both sides.
        // With three items the left gaps are edge, inner, inner, and only position 2 gets a right
        // gap.
        if (position == parent.adapter!!.itemCount - 1) {
            outRect.right = edgeSpacing
        }
    }

}
