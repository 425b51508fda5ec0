/*
 * Scroll-view math that checks edges against a threshold and turns a scroll request into a
 * non-negative target offset.
 */
package com.zenlafen.xelement.scrollview

object GZLScrollViewScrollMath {
  fun isAtLower(
    offsetPx: Int,
    maxOffsetPx: Int,
    thresholdPx: Int
  ): Boolean {
    // With a max of 1000 and a threshold of 50, offsets from 950 upward count as lower. The bound
    // never drops below 0.
    val lowerBoundPx = (maxOffsetPx - thresholdPx).coerceAtLeast(0)
    return offsetPx >= lowerBoundPx
  }

  fun isAtUpper(
    offsetPx: Int,
    thresholdPx: Int
  ): Boolean {
    return offsetPx <= thresholdPx
  }

  fun resolveAbsoluteOffset(
    request: GZLScrollRequest,
    childStartPx: Int?
  ): Int {
    val requestedOffsetPx = when (request.axis) {
      GZLScrollAxis.HORIZONTAL -> request.scrollLeftPx
      else -> request.scrollTopPx
    }
    // A non-blank into-view id with a known child start overrides the axis offset.
    if (!request.scrollIntoViewId.isNullOrBlank() && childStartPx != null) {
      return (childStartPx - request.scrollIntoViewOffsetPx).coerceAtLeast(0)
    }
    return requestedOffsetPx.coerceAtLeast(0)
  }
}
