/*
 * Keeps black one-pixel divider views inside a RelativeLayout matched to the bounds of the cells a
 * caller supplies. attachTo stores the provider and registers a global-layout listener. On each
 * layout pass, updateDividers skips work when no cell bounds changed and otherwise rebuilds every
 * divider. The dividers list and lastKey belong to the current container, so switching containers
 * clears both before the listener moves.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout

/**
 * Draws one-pixel divider lines on top of a RelativeLayout, computed from
 * the exact bounds of adjacent child views.
 */
class DividerOverlay {
    var layout: RelativeLayout? = null
    var viewsProvider: (() -> List<View>)? = null
    val dividers = ArrayList<View>()
    /**
     * Signature of the cell bounds last drawn; null forces the next layout pass to rebuild.
     */
    var lastKey: String? = null

    val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateDividers()
    }

    /**
     * Attach the overlay to a container. `provider` returns the child views
     * to treat as grid cells.
     */
    fun attachTo(containerLayout: RelativeLayout, provider: () -> List<View>) {
        // The provider is replaced even if the container is unchanged, so calling again can swap
        // the cell source without re-registering the listener.
        viewsProvider = provider
        val current = layout

        // Check if already attached to this layout
        if (current === containerLayout) {
            return
        }

        // Clean up old attachment
        if (current != null) {
            dividers.forEach { current.removeView(it) }
            dividers.clear()
            lastKey = null

            val observer = current.viewTreeObserver
            if (observer.isAlive) {
                observer.removeOnGlobalLayoutListener(layoutListener)
            }
            layout = null
        }

        // Set up new attachment
        layout = containerLayout
        containerLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    private fun updateDividers() {
        val containerLayout = layout ?: return

        val views = viewsProvider?.invoke()
            ?.filter {
                // Cells elsewhere in the hierarchy, hidden or not yet measured are ignored.
                it.parent === containerLayout && it.visibility == View.VISIBLE
                        && it.width > 0 && it.height > 0
            }
            ?.toList()
            ?: emptyList()

        // Example: cells (0,0,100,50) and (100,0,100,50) give "0,0,100,50;100,0,100,50".
        val key = views.joinToString(";") { "${it.left},${it.top},${it.width},${it.height}" }
        if (key == lastKey) return
        lastKey = key

        // Remove old dividers
        dividers.forEach { containerLayout.removeView(it) }
        dividers.clear()

        val seen = HashSet<String>()
        for (a in views) {
            for (b in views) {
                if (a === b) continue

                // Vertical divider: check if cells are side-by-side
                if (Math.abs(b.left - a.right) <= 2) {
                    val y1 = maxOf(a.top, b.top)
                    val y2 = minOf(a.bottom, b.bottom)
                    val len = y2 - y1
                    if (len > 0) {
                        // Example: a.right 100 and b.left 102 give x = 101.
                        val x = (a.right + b.left) / 2
                        addDivider(containerLayout, seen, x, y1, 1, len)
                    }
                }

                // Horizontal divider: check if cells are stacked
                if (Math.abs(b.top - a.bottom) <= 2) {
                    val x1 = maxOf(a.left, b.left)
                    val x2 = minOf(a.right, b.right)
                    val len = x2 - x1
                    if (len > 0) {
                        val y = (a.bottom + b.top) / 2
                        // The line starts at the overlap's left edge, not its midpoint.
                        addDivider(containerLayout, seen, x1, y, len, 1)
                    }
                }
            }
        }
    }

    private fun addDivider(
        containerLayout: RelativeLayout,
        seen: HashSet<String>,
        left: Int,
        top: Int,
        w: Int,
        h: Int
    ) {
        val key = "$left,$top,$w,$h"
        // Identical rectangles from different cell pairs are added only once.
        if (!seen.add(key)) return

        val view = View(containerLayout.context).apply {
            setBackgroundColor(Color.BLACK)
            // Elevation keeps dividers drawn above children with lower elevation.
            elevation = 12f
        }
        val lp = RelativeLayout.LayoutParams(w, h).apply {
            leftMargin = left
            topMargin = top
        }
        containerLayout.addView(view, lp)
        dividers.add(view)
    }
}
