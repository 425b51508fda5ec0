/*
 * Sizes a LinearLayout empty view inside a RecyclerView so it fills the visible area left below
 * the items ahead of it, minus a top gap, but never less than its own content. update is the entry
 * point. It registers one layout-change listener per RecyclerView, then either computes right away
 * or posts the computation when the list or the empty view has no size yet. layoutEmptyView
 * combines getHeightAboveView and getChildrenTotalHeight, writes layoutParams.height only when it
 * changes, and centers the content. Later height changes of the RecyclerView rerun the same
 * computation through the stored listener.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * 空态视图在 RecyclerView 可视区内的定位。
 *
 * 根据 RecyclerView 的可视高度、emptyView 之前的 item 以及 emptyView 自身内容高度，
 * 设置 emptyView 的 layoutParams.height，并让其内容居中。
 */
object EmptyViewPositioner {

    /**
     * Holds the single active listener per RecyclerView, so a repeated update can detach the old
     * one before adding a new one.
     */
    private val listeners = WeakHashMap<RecyclerView, View.OnLayoutChangeListener>()

    /**
     * Runs from the posted callback without rechecking sizes, so a viewport that is still zero is
     * caught by the guard in layoutEmptyView.
     */
    private fun deferLayout(
        recyclerView: RecyclerView,
        emptyView: LinearLayout,
        topReservedHeightPx: Int,
        recommendTitleGapPx: Int,
    ) {
        layoutEmptyView(recyclerView, emptyView, topReservedHeightPx, recommendTitleGapPx)
    }

    /**
     * Upper bound for the caller's gap: 10 dp on large screens and 6 dp otherwise, converted with
     * dpToPx.
     */
    fun getDefaultGapPx(context: Context): Int {
        val defaultGapDp = if (ScreenUtils.isLargeScreen()) 10f else 6f
        return DimensionConverter.dpToPx(context, defaultGapDp)
    }

    private fun layoutEmptyView(
        recyclerView: RecyclerView,
        emptyView: LinearLayout,
        topReservedHeightPx: Int,
        recommendTitleGapPx: Int,
    ) {
        val viewportHeight = recyclerView.height - recyclerView.paddingTop - recyclerView.paddingBottom
        if (viewportHeight <= 0) return // viewport 还没量出来，等下一次 layout/post 再来

        // emptyView 之前的 item 在 RecyclerView 顶部占用的高度，空视图只在其下方的区域内分配高度。
        val childrenAboveHeight = getHeightAboveView(recyclerView, emptyView)

        val minGapPx = DimensionConverter.dpToPx(recyclerView.context, 100f)
        val recommendTitleGapMaxPx = getDefaultGapPx(recyclerView.context)
        // Only the part of the requested gap above the default widens the top gap. A 20 px request
        // against a 6 px default adds 14 px, and a request at or below the default adds nothing.
        val extraGapPx = (recommendTitleGapPx - recommendTitleGapMaxPx).coerceAtLeast(0)
        val topGapPx = minGapPx + extraGapPx
        val topReservedPx = topReservedHeightPx.coerceAtLeast(0)

        // 在剩余 viewport 中给 emptyView 分配高度。
        val minHeightByContent = getChildrenTotalHeight(emptyView) + topReservedPx
        // Example: a viewport of 1000 with 200 of items above and a top gap of 300 gives 500. With
        // 150 px of content plus 40 reserved (190), the larger value, 500, wins, so content is
        // never clipped.
        val heightByViewport = viewportHeight - childrenAboveHeight - topGapPx
        val targetHeight = maxOf(minHeightByContent, heightByViewport)
        val lp = emptyView.layoutParams ?: return
        // Skipping an unchanged height avoids reassigning layoutParams, which would request
        // another layout pass.
        if (lp.height != targetHeight) {
            lp.height = targetHeight
            emptyView.layoutParams = lp
        }

        // emptyView 内部 gravity/padding 都同步确认一下
        emptyView.gravity = Gravity.CENTER
        // The reserved height becomes top padding and bottom padding is zeroed, so the centered
        // content sits in the area below the reserved strip.
        emptyView.setPadding(emptyView.paddingLeft, topReservedPx, emptyView.paddingRight, 0)
    }

    private fun getHeightAboveView(recyclerView: RecyclerView, emptyView: View): Int {
        // If the empty view has no adapter position, nothing is subtracted from the viewport.
        val emptyPos = recyclerView.getChildAdapterPosition(emptyView)
            .also { if (it == RecyclerView.NO_POSITION) return 0 }

        // 取 RecyclerView 中位于 emptyView 之前 (adapterPos < emptyPos) 的可见 item 的最大 bottom，
        // 作为 emptyView 顶部需要让出的空间。
        var bottomAbove = recyclerView.paddingTop
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            if (child === emptyView) continue
            val pos = recyclerView.getChildAdapterPosition(child)
            if (pos == RecyclerView.NO_POSITION || pos >= emptyPos) continue
            // Children without margin params count with a zero bottom margin.
            val bottom = child.bottom + (child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin.orZero
            if (bottom > bottomAbove) bottomAbove = bottom
        }
        // Measured from the top padding and clamped at zero, so with no earlier items visible the
        // result is 0.
        return (bottomAbove - recyclerView.paddingTop).coerceAtLeast(0)
    }

    private val Int?.orZero: Int get() = this ?: 0

    private fun getChildrenTotalHeight(container: LinearLayout): Int {
        var total = 0
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as? ViewGroup.MarginLayoutParams
            // Relies on measuredHeight, which is why update defers when the empty view has not
            // been measured.
            total += child.measuredHeight + (lp?.topMargin ?: 0) + (lp?.bottomMargin ?: 0)
        }
        return total
    }

    fun update(
        recyclerView: RecyclerView,
        emptyView: LinearLayout,
        topReservedHeightPx: Int = 0,
        recommendTitleGapPx: Int = 0,
    ) {
        // recyclerView.post 把首次调用推迟到下一帧，避免当时 viewport 还没 measure → 高度写 0
        // 监听 viewport 高度变化，viewport 一拿到就立即重新计算
        attachLayoutListener(recyclerView, emptyView, topReservedHeightPx, recommendTitleGapPx)
        // While either size is still zero the computed height would be meaningless, so the
        // computation moves to a posted runnable.
        if (recyclerView.height <= 0 || emptyView.measuredHeight <= 0) {
            recyclerView.post {
                deferLayout(recyclerView, emptyView, topReservedHeightPx, recommendTitleGapPx)
            }
            return
        }
        layoutEmptyView(recyclerView, emptyView, topReservedHeightPx, recommendTitleGapPx)
    }

    private fun attachLayoutListener(
        recyclerView: RecyclerView,
        emptyView: LinearLayout,
        topReservedHeightPx: Int,
        recommendTitleGapPx: Int,
    ) {
        // Replaces any earlier listener so that the latest empty view and gap arguments are the
        // ones captured.
        listeners.remove(recyclerView)?.let { recyclerView.removeOnLayoutChangeListener(it) }

        // The bounds reported here are the RecyclerView's own, since the listener is added to the
        // RecyclerView.
        val emptyViewRef = WeakReference(emptyView)
        val listener = View.OnLayoutChangeListener { v, _, top, _, bottom, _, oldTop, _, oldBottom ->
            val currentEmptyView = emptyViewRef.get() ?: return@OnLayoutChangeListener
            onEmptyViewLayoutChanged(
                currentEmptyView,
                v as RecyclerView,
                topReservedHeightPx,
                recommendTitleGapPx,
                top,
                bottom,
                oldTop,
                oldBottom,
            )
        }
        recyclerView.addOnLayoutChangeListener(listener)
        listeners[recyclerView] = listener
    }

    private fun onEmptyViewLayoutChanged(
        emptyView: LinearLayout,
        recyclerView: RecyclerView,
        topReservedHeightPx: Int,
        recommendTitleGapPx: Int,
        top: Int,
        bottom: Int,
        oldTop: Int,
        oldBottom: Int,
    ) {
        // Only a change in the RecyclerView's height matters, so moves that keep the same height
        // are ignored.
        if (bottom - top == oldBottom - oldTop) return
        // Stops once the empty view is detached or moved to another parent, so a stale captured
        // view is not resized.
        if (!emptyView.isAttachedToWindow || emptyView.parent !== recyclerView) return
        layoutEmptyView(recyclerView, emptyView, topReservedHeightPx, recommendTitleGapPx)
    }
}
