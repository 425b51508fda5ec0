/*
 * A smooth scroller that always stops with the target view a fixed offset below the start of the
 * visible box.
 */
package unnamed

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 顶部偏移量
 */
class OffsetSmoothScroller(context: Context, private val offset: Int) :
    LinearSmoothScroller(context) {
    override fun calculateDtToFit(
        viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int,
        snapPreference: Int
    ): Int {
        // Example: boxStart 0, offset 50 and viewStart 300 give -250, which moves the view so that
        // its start sits at 50. viewEnd, boxEnd and snapPreference are ignored.
        return boxStart + offset - viewStart
    }

    // 强制从顶部开始对齐，而非根据滑动方向计算对齐方式
    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
