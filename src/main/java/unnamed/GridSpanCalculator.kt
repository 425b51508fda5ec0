/*
 * How many columns of cards fit across a list: the width (the given one, else the screen's) less
 * the list's side padding, over one card with its gap on both sides; at least one.
 */
package unnamed

import android.content.Context

object GridSpanCalculator {
    /**
     * gutter: the gap on each side of a card; padding: the list's side padding is padding - gutter
     * (the outer cards' gaps make up the rest).
     */
    @JvmStatic
    fun getSpanCount(context: Context, screenWidth: Int, width: Int?, itemWidth: Int, gutter: Int, padding: Int): Int {
        val available = (width ?: screenWidth) - 2 * (padding - gutter)
        val cell = itemWidth + 2 * gutter
        return if (cell <= 0) 1 else maxOf(1, available / cell)
    }
}
