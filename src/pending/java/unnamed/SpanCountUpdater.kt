/*
 * Watches layout passes and rebuilds the RecyclerView's grid when the window width calls for a
 * different span count. onGlobalLayout compares the decor view width with lastWidth and recomputes
 * the span count. Only when that count differs from the current GridLayoutManager does it post
 * updateSpanLayout on the main thread, 100 ms later. updateSpanLayout recomputes the count from
 * the stored lastWidth, then installs a fresh recycled view pool and a new
 * AutoSpanGridLayoutManager whose span lookup comes from creator. Both paths cast the existing
 * layout manager to GridLayoutManager, so one must already be attached.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.theme.ThingTheme

class SpanCountUpdater(
    private val activity: Activity,
    private val recyclerView: RecyclerView,
    private val creator: (Int) -> GridLayoutManager.SpanSizeLookup
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Starts at 0, so a layout pass reporting width 0 returns early until the decor view has been
     * measured.
     */
    private var lastWidth = 0
    private val gridGutter = dp(ThingTheme.getDimen("P3"))
    private val gridPadding = dp(ThingTheme.getDimen("P4"))

    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val updateRunnable = Runnable {
        updateSpanLayout()
    }

    private fun scheduleUpdate() {
        handler.postDelayed(updateRunnable, 100)
    }

    private fun updateSpanLayout() {
        // Swapping the layout manager during a layout pass is avoided by re-posting another 100 ms
        // later until the pass has finished.
        if (recyclerView.isInLayout) {
            scheduleUpdate()
            return
        }

        val spanCount = GridSpanCalculator.calculateSpanCount(
            activity,
            DisplayInfo.clacDisplayType(),
            null,
            lastWidth,
            gridGutter,
            gridPadding
        )

        val layoutManager = recyclerView.layoutManager as GridLayoutManager

        if (layoutManager.spanCount == spanCount) {
            return
        }

        recyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())

        val manager = AutoSpanGridLayoutManager(activity, spanCount)
        manager.setSpanSizeLookup(creator(spanCount))
        recyclerView.layoutManager = manager
    }

    override fun onGlobalLayout() {
        val currentWidth =
            activity.window.decorView.width

        if (lastWidth == currentWidth) {
            return
        }

        lastWidth = currentWidth

        val spanCount =
            GridSpanCalculator.calculateSpanCount(
                activity,
                DisplayInfo.clacDisplayType(),
                null,
                lastWidth,
                gridGutter,
                gridPadding
            )

        // message is built but not logged
        StringBuilder().append("width:").append(lastWidth).append(" => ").append(spanCount)

        val layoutManager =
            recyclerView.layoutManager as GridLayoutManager

        if (layoutManager.spanCount != spanCount) {
            StringBuilder().append("span changed from:").append(layoutManager.spanCount).append(" to ")
                .append(spanCount).append(", schedule update")
            scheduleUpdate()
        }
    }
}
