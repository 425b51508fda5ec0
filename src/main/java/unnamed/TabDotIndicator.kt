/*
 * Shows and hides a small round dot beside the content of one tab cell in a ThingTabs strip.
 * showIndicator records the position in per-tabs state kept as a view tag, then tries to build the
 * dot. If the cell is not ready, it registers a global layout listener that retries. The dot is
 * cached as a tag on its cell group, so later calls only toggle its visibility. hideIndicator
 * drops the position, unregisters any pending listener and makes the dot invisible.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.calverex.smart.widget.ThingTabs

object TabDotIndicator {

    /**
     * Holds the positions that should currently show a dot and at most one pending layout listener
     * per position; it lives as a tag on the tabs view.
     */
    private class IndicatorState {
        val positions = mutableSetOf<Int>()
        val listeners = mutableMapOf<Int, ViewTreeObserver.OnGlobalLayoutListener>()
    }

    /**
     * Ignores every layout coordinate and only reruns the dot placement.
     */
    private fun onCellLayoutChanged(
        updatePosition: () -> Unit,
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        updatePosition()
    }

    // Retries on layout passes until the indicator can be attached, giving up after 10 passes
    private class CellLayoutListener(
        private val counter: IntArray,
        private val state: IndicatorState,
        private val position: Int,
        private val tabs: ThingTabs,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // counter is a one-element array so the count persists across callbacks.
            counter[0] = counter[0] + 1
            // For example, on the tenth pass the listener is removed even if attaching still
            // fails.
            if (state.positions.contains(position) && !ensureIndicator(tabs, position) && counter[0] < 10) {
                return
            }
            removeLayoutListener(tabs, state, position)
        }
    }

    private fun createDotView(context: Context): View {
        return View(context).apply {
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ContextCompat.getColor(context, ColorIds.dotColor))
            }
            background = drawable
        }
    }

    private fun findCellGroup(tabs: ThingTabs?, position: Int): ViewGroup? {
        val horizontalContainer = tabs?.findViewById<ViewGroup>(WidgetIds.tabContainer) ?: return null
        // An out-of-range position yields null, which callers treat as not ready yet.
        if (position < 0 || position >= horizontalContainer.childCount) return null
        return horizontalContainer.getChildAt(position) as? ViewGroup
    }

    private fun ensureIndicator(tabs: ThingTabs, position: Int): Boolean {
        val cellGroup = findCellGroup(tabs, position) ?: return false

        // 避免重复添加
        val existed = cellGroup.getTag(TagIds.dotView) as? View
        if (existed != null) {
            existed.visibility = View.VISIBLE
            return true
        }

        // Nothing has been added or tagged yet, so a later retry starts fresh.
        val tabCell = cellGroup.findViewById<View>(WidgetIds.tabContent) ?: return false

        val context = cellGroup.context
        val density = context.resources.displayMetrics.density

        // The dot is 8 dp square; at density 2.0 it is 16 px.
        val dotSizePx = (8 * density).toInt()
        val tabTextGapPx = 0 * density
        val tabTextTopOffsetPx = -1 * density

        val dot = createDotView(context)
        cellGroup.setTag(TagIds.dotView, dot)

        val lp = RelativeLayout.LayoutParams(dotSizePx, dotSizePx).apply {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
        cellGroup.addView(dot, lp)

        // Clipping is disabled on the cell and its parent so a translated dot outside the cell
        // bounds still draws.
        cellGroup.clipChildren = false
        cellGroup.clipToPadding = false
        (cellGroup.parent as? ViewGroup)?.let { parent ->
            parent.clipChildren = false
            parent.clipToPadding = false
        }

        val updatePosition = {
            if (tabCell.width > 0) {
                val parent = tabCell.parent as? View
                // The anchor is tabCell's top-right corner shifted by its parent's offset. For
                // example, with parent.left 4, tabCell.right 40 and paddingLeft 6, translationX
                // becomes 38.
                val targetX = (parent?.left ?: 0) + tabCell.right
                val targetY = (parent?.top ?: 0) + tabCell.top

                val desiredX = targetX + tabTextGapPx
                val desiredY = targetY + tabTextTopOffsetPx

                dot.translationX = desiredX - cellGroup.paddingLeft
                dot.translationY = desiredY - cellGroup.paddingTop
            }
        }

        updatePosition()
        // This is registered once per dot, because an existing dot returns early above.
        tabCell.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onCellLayoutChanged(updatePosition, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }

        return true
    }

    private fun ThingTabs.getIndicatorState(): IndicatorState {
        // The state is created lazily and stored on first use, so every later call sees the same
        // instance.
        return (getTag(TagIds.indicatorState) as? IndicatorState) ?: IndicatorState().also {
            setTag(TagIds.indicatorState, it)
        }
    }

    private fun removeLayoutListener(tabs: ThingTabs, state: IndicatorState, position: Int) {
        val listener = state.listeners.remove(position) ?: return
        tabs.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    fun hideIndicator(tabs: ThingTabs?, position: Int) {
        val t = tabs ?: return
        val state = t.getIndicatorState()
        state.positions.remove(position)
        removeLayoutListener(t, state, position)

        val cellGroup = findCellGroup(t, position) ?: return
        val dot = cellGroup.getTag(TagIds.dotView) as? View ?: return
        // The dot is hidden rather than removed, so a later showIndicator reuses it.
        dot.visibility = View.INVISIBLE
    }

    fun showIndicator(tabs: ThingTabs?, position: Int) {
        val t = tabs ?: return
        val state = t.getIndicatorState()
        state.positions.add(position)

        var ensured = ensureIndicator(t, position)
        if (ensured) return
        // Prevents stacking a second retry listener for the same position.
        if (state.listeners.containsKey(position)) return

        var layoutRetryCount = 0
        // The counter starts at zero; layoutRetryCount's value is copied in, and later changes to
        // it are not seen.
        val listener = CellLayoutListener(
            counter = intArrayOf(layoutRetryCount),
            state = state,
            position = position,
            tabs = t,
        )
        state.listeners[position] = listener
        t.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
}
