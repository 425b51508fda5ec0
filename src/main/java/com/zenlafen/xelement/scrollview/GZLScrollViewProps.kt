/*
 * Normalizes raw scroll-view attributes into typed settings; every function is pure and keeps no
 * state, and the axis from resolveAxis is what resolveScrollbarPresentation takes.
 */
package com.zenlafen.xelement.scrollview

import java.util.Locale

object GZLScrollViewProps {
    fun defaults(): GZLScrollDefaults =
        GZLScrollDefaults()

    /**
     * Case and surrounding spaces are ignored; null, blank or unknown input such as "gray" gives
     * BLACK.
     */
    fun normalizeRefresherStyle(raw: String?): GZLRefresherStyle =
        when (raw.orEmpty().trim().lowercase(Locale.ROOT)) {
            "auto" -> GZLRefresherStyle.AUTO
            "white" -> GZLRefresherStyle.WHITE
            "none" -> GZLRefresherStyle.NONE
            else -> GZLRefresherStyle.BLACK
        }

    /**
     * A negative value means unset, so -1 returns fallback, while zero is kept.
     */
    fun normalizeThreshold(
        raw: Int,
        fallback: Int,
    ): Int =
        if (raw < 0) fallback else raw

    fun resolveAxis(
        scrollX: Boolean,
        scrollY: Boolean,
    ): GZLScrollAxis =
        when {
            // Vertical wins when both flags are set.
            scrollY -> GZLScrollAxis.VERTICAL
            scrollX -> GZLScrollAxis.HORIZONTAL
            else -> GZLScrollAxis.NONE
        }

    /**
     * A track shows only for its own axis and only when not hidden; fadeHorizontal is null unless
     * the axis is horizontal, and then it is true only when the scrollbar is hidden.
     */
    fun resolveScrollbarPresentation(
        axis: GZLScrollAxis,
        hideScrollbar: Boolean,
    ): GZLScrollbarPresentation =
        GZLScrollbarPresentation(
            showTrackY = axis == GZLScrollAxis.VERTICAL && !hideScrollbar,
            showTrackX = axis == GZLScrollAxis.HORIZONTAL && !hideScrollbar,
            fadeVertical = axis == GZLScrollAxis.HORIZONTAL && !hideScrollbar,
            fadeHorizontal = if (axis == GZLScrollAxis.HORIZONTAL) !(axis == GZLScrollAxis.HORIZONTAL && !hideScrollbar) else null,
        )
}
