/*
 * Keeps a RecyclerView's grid span count in step with the window width. Each global layout pass
 * checks whether the decor view width changed. If the span count computed from that width differs
 * from the current grid's, it posts a delayed update on the main thread. The update installs a new
 * SplitGridLayoutManager with a lookup from creator, and lastWidth is the state both paths share.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.android.common.utils.L

class SplitLayoutObserver(
    private val activity: Activity,
    private val recyclerView: RecyclerView,
    private val key: String,
    private val creator: (Int) -> GridLayoutManager.SpanSizeLookup
) : ViewTreeObserver.OnGlobalLayoutListener {

    private val handler by lazy { createHandler() }

    private val updateTask = Runnable { applySpanCount() }

    private var lastWidth: Int = 0

    private fun applySpanCount() {
        // Swapping the layout manager during a layout pass is deferred, so the task re-posts
        // itself every 100 ms until the pass ends.
        if (recyclerView.isInLayout) {
            L.e(TAG, "still in layout, schedule next update")
            scheduleUpdate()
            return
        }
        // Reads lastWidth, so the count reflects the latest width seen by onGlobalLayout rather
        // than the width at scheduling time.
        val spanCount = SpanCountCalculator.calculateSpanCount(ScreenConfig.current(), activity, key, lastWidth)
        val currentSpanCount = (recyclerView.layoutManager as GridLayoutManager).spanCount
        // span count not changed, return directly without setting layout manager to recycler view again
        if (currentSpanCount == spanCount) {
            return
        }
        L.i(TAG, "Effective rv grid(GridLayoutManager2) & span count($spanCount)")
        // A new pool keeps views recycled under the old grid from being reused by the new one.
        recyclerView.recycledViewPool = RecyclerView.RecycledViewPool()
        recyclerView.layoutManager =
            SplitGridLayoutManager(activity, spanCount).apply { setSpanSizeLookup(creator(spanCount)) }
    }

    /**
     * Runs the span count update on the main thread after 100 ms.
     */
    private fun scheduleUpdate() {
        handler.postDelayed(updateTask, 100L)
    }

    private fun createHandler(): Handler = Handler(Looper.getMainLooper())

    override fun onGlobalLayout() {
        val width = activity.window.decorView.width
        // filter out height change, only care width change
        if (lastWidth == width) {
            return
        }
        lastWidth = width
        val expectSpanCount = SpanCountCalculator.calculateSpanCount(ScreenConfig.current(), activity, key, lastWidth)
        StringBuilder().append("width: ").append(lastWidth).append(" => ").append(expectSpanCount)
        val spanCount = (recyclerView.layoutManager as GridLayoutManager).spanCount
        if (expectSpanCount != spanCount) {
            L.i(TAG, "span changed from: $spanCount to $expectSpanCount, schedule update")
            scheduleUpdate()
        }
    }

    companion object {

        private const val TAG = "SplitLayoutObserver"
    }
}
