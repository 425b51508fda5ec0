/*
 * Pure, stateless decisions for a vertical pull-to-refresh header: whether a drag is tracked, how
 * far the header shows, its label and haptic, what a release does, and when a restore is
 * dispatched. Callers supply both the previous and the current values.
 */
package com.zenlafen.xelement.scrollview

object GZLScrollViewRefreshLogic {
  private const val MAX_PULL_MULTIPLIER = 1.5f

  fun shouldTrackPull(
    refresherEnabled: Boolean,
    axis: GZLScrollAxis,
    currentScrollOffsetPx: Int,
    dragDistancePx: Int
  ): Boolean {
    return refresherEnabled &&
      axis == GZLScrollAxis.VERTICAL &&
      currentScrollOffsetPx <= 0 &&
      dragDistancePx > 0
  }

  fun resolveVisibleOffset(
    triggered: Boolean,
    pullDistancePx: Int,
    thresholdPx: Int
  ): Int {
    val safeThresholdPx = thresholdPx.coerceAtLeast(0)
    if (triggered) {
      return safeThresholdPx
    }
    // An untriggered pull is capped at 1.5 times the threshold. For example, with a threshold of
    // 100, a pull of 180 shows 150 and a negative pull shows 0.
    val maxPullPx = (safeThresholdPx * MAX_PULL_MULTIPLIER)
      .toInt()
      .coerceAtLeast(safeThresholdPx)
    return pullDistancePx.coerceAtLeast(0).coerceAtMost(maxPullPx)
  }

  fun resolveHeaderLabel(
    triggered: Boolean,
    pullDistancePx: Int,
    thresholdPx: Int
  ): String {
    return when {
      triggered -> "Refreshing"
      pullDistancePx >= thresholdPx.coerceAtLeast(0) -> "Release to refresh"
      else -> "Pull to refresh"
    }
  }

  fun shouldFireThresholdHaptic(
    previousPullPx: Int,
    currentPullPx: Int,
    thresholdPx: Int
  ): Boolean {
    val safeThresholdPx = thresholdPx.coerceAtLeast(0)
    // This fires only when the pull crosses the threshold. With a threshold of 100, going from 90
    // to 100 fires, but going from 100 to 120 does not.
    return previousPullPx < safeThresholdPx && currentPullPx >= safeThresholdPx
  }

  fun resolveReleaseAction(
    refresherEnabled: Boolean,
    axis: GZLScrollAxis,
    wasDraggingRefresher: Boolean,
    pullDistancePx: Int,
    thresholdPx: Int
  ): GZLRefresherReleaseAction {
    if (!refresherEnabled || axis != GZLScrollAxis.VERTICAL || !wasDraggingRefresher) {
      return GZLRefresherReleaseAction.NONE
    }
    // A pull exactly at the threshold still refreshes.
    return if (pullDistancePx >= thresholdPx) {
      GZLRefresherReleaseAction.REFRESH
    } else {
      GZLRefresherReleaseAction.ABORT
    }
  }

  fun shouldAutoRestoreAfterRefresh(externalTriggered: Boolean): Boolean {
    return !externalTriggered
  }

  fun shouldDispatchRestore(
    previousTriggered: Boolean,
    nextTriggered: Boolean
  ): Boolean {
    // This is true only on a transition from triggered to untriggered.
    return previousTriggered && !nextTriggered
  }
}
