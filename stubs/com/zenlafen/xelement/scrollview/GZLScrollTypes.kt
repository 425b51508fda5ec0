/*
 * Stand-in for the scroll-view element's value types of the mini-app UI component framework (a
 * renamed framework that no registry serves): the scroll axis, the refresher's styles and release
 * outcomes, a scroll request and which scrollbars show.
 */
package com.zenlafen.xelement.scrollview

enum class GZLScrollAxis { VERTICAL, HORIZONTAL, NONE }

enum class GZLRefresherStyle { BLACK, WHITE, AUTO, NONE }

enum class GZLRefresherReleaseAction { REFRESH, ABORT, NONE }

data class GZLScrollRequest(
    val axis: GZLScrollAxis,
    val scrollTopPx: Int,
    val scrollLeftPx: Int,
    val scrollIntoViewId: String?,
    val scrollIntoViewOffsetPx: Int,
)

data class GZLScrollbarPresentation(
    val showTrackY: Boolean,
    val showTrackX: Boolean,
    val fadeVertical: Boolean,
    val fadeHorizontal: Boolean?,
) {
    /** The system scrollbar shows for a vertical track. */
    val showVerticalScrollbar: Boolean get() = showTrackY

    /** A horizontal track is drawn by the element's own indicator. */
    val useCustomHorizontalIndicator: Boolean get() = showTrackX

    /** Whether the horizontal view skips drawing itself; null leaves it as it is. */
    val horizontalScrollViewWillNotDraw: Boolean? get() = fadeHorizontal
}
