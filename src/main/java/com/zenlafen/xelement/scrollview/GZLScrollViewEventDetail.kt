/*
 * Turns a scroll axis and an edge flag into a boundary direction name, where true gives the
 * leading edge.
 */
package com.zenlafen.xelement.scrollview

object GZLScrollViewEventDetail {
    fun resolveBoundaryDirection(
        axis: GZLScrollAxis,
        toUpper: Boolean
    ): String =
        when (axis) {
            GZLScrollAxis.VERTICAL -> {
                if (toUpper) "top" else "bottom"
            }
            GZLScrollAxis.HORIZONTAL -> {
                if (toUpper) "left" else "right"
            }
            // NONE reuses the vertical names.
            GZLScrollAxis.NONE -> {
                if (toUpper) "top" else "bottom"
            }
        }

}
