/*
 * Makes a Lynx scroll view scroll along the single axis resolved from scroll-x and scroll-y, and
 * adds programmatic positioning, scrollbar handling, bounce control and a pull-to-refresh header.
 * Prop setters record values in fields or in an immutable GZLScrollCommand and then call apply*
 * helpers. onPropsUpdated and onLayoutUpdated run those helpers again, so a scroll request stored
 * before sizes are known is retried once content and viewport have nonzero extents. One touch
 * listener, set on both the scroll view and its parent, drives the refresher gesture and emits
 * refresher events. The refresh header and the custom horizontal indicator are created lazily,
 * added to the view overlay, and measured and laid out by hand.
 */
package com.zenlafen.xelement.scrollview

import android.graphics.Color
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.ViewCompat
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.ui.scroll.AndroidScrollView
import com.zenlafen.tasm.event.LynxDetailEvent
import kotlin.math.max

open class LynxUIGZLScrollView(context: LynxContext) : LynxUIGZLScrollViewCompatBlocker(context) {
  /**
   * Holds the requested scroll-left, scroll-top and scroll-into-view values; each with* call
   * replaces it with a new command, and consume() clears the request once it has been applied.
   */
  private var scrollCommand = GZLScrollCommand()
  private var scrollXEnabled = false
  private var scrollYEnabled = false
  /**
   * Derived from the resolved axis in applyAxis; while it is false, the touch listener returns
   * true and swallows events.
   */
  private var scrollEnabled = false
  private var hideScrollbar = true
  private var bounces = true
  private var refresherEnabled = false
  private var refresherTriggered = false
  /**
   * refresherTriggered is the live state, which a finished gesture can flip; this field keeps the
   * last value the host set through the prop, and the auto-restore decision reads it.
   */
  private var refresherTriggeredProp = false
  private var refresherDefaultStyle = GZLRefresherStyle.BLACK
  private var refresherBackground = "#FFFFFF"
  private var refresherThresholdPx = dpToPx(45)
  /**
   * dragStartY, refresherPullDistancePx and draggingRefresher track one gesture;
   * resetRefresherTracking clears all three together.
   */
  private var dragStartY = 0f
  private var refresherPullDistancePx = 0
  private var draggingRefresher = false
  /**
   * Guard so the scroll listener is added only once, however many times the scrollbar presentation
   * is reapplied.
   */
  private var scrollBarScrollListenerAttached = false
  private var scrollBarIndicatorView: GZLScrollBarIndicatorView? = null
  /**
   * These attached flags keep the overlay add calls to one per view, because the view objects are
   * reused after they are created.
   */
  private var scrollBarIndicatorAttached = false
  private var refreshHeaderView: GZLScrollViewRefreshHeaderView? = null
  private var refreshHeaderAttached = false
  private var scrollWithAnimation = false

  @LynxProp(name = "scroll-left", defaultInt = 0)
  fun setScrollLeftCompat(value: Int) {
    // The value is converted to pixels when set; it is applied at once only on a horizontal axis,
    // and otherwise stays in scrollCommand for a later applyPendingScrollRequest pass.
    scrollCommand = scrollCommand.withScrollLeft(dpToPx(value))
    if (resolvedAxis() == GZLScrollAxis.HORIZONTAL) {
      applyPendingScrollRequest()
    }
  }

  @LynxProp(name = "scroll-top", defaultInt = 0)
  fun setScrollTopCompat(value: Int) {
    // Same pattern as scroll-left: stored in pixels and applied right away only when the axis is
    // vertical.
    scrollCommand = scrollCommand.withScrollTop(dpToPx(value))
    if (resolvedAxis() == GZLScrollAxis.VERTICAL) {
      applyPendingScrollRequest()
    }
  }

  @LynxProp(name = "scroll-into-view-offset", defaultInt = 0)
  fun setScrollIntoViewOffset(value: Int) {
    // Only stored here; it takes effect the next time a request is applied, where it adjusts the
    // scroll-into-view target.
    scrollCommand = scrollCommand.withScrollIntoViewOffset(dpToPx(value))
  }

  @LynxProp(name = "scroll-x", defaultBoolean = false)
  fun setScrollXCompat(enabled: Boolean) {
    scrollXEnabled = enabled
    applyAxis()
  }

  @LynxProp(name = "scroll-y", defaultBoolean = false)
  fun setScrollYCompat(enabled: Boolean) {
    scrollYEnabled = enabled
    applyAxis()
  }

  @LynxProp(name = "scroll-with-animation", defaultBoolean = false)
  fun setScrollWithAnimation(value: Boolean) {
    scrollWithAnimation = value
  }

  @LynxProp(name = "hide-scrollbar", defaultBoolean = true)
  fun setHideScrollbar(value: Boolean) {
    hideScrollbar = value
    applyScrollbarVisibility()
  }

  @LynxProp(name = "bounces", defaultBoolean = true)
  fun setBouncesCompat(value: Boolean) {
    bounces = value
    applyBounceBehavior()
  }

  @LynxProp(name = "upper-threshold", defaultInt = 50)
  fun setUpperThresholdCompat(value: Int) {
    // The raw value goes through normalizeThreshold with 50 as the fallback before it reaches the
    // base class; lower-threshold does the same.
    super.setUpperThreshole(GZLScrollViewProps.normalizeThreshold(value, 50))
  }

  @LynxProp(name = "lower-threshold", defaultInt = 50)
  fun setLowerThresholdCompat(value: Int) {
    super.setLowerThreshole(GZLScrollViewProps.normalizeThreshold(value, 50))
  }

  @LynxProp(name = "scroll-into-view")
  fun setScrollIntoView(value: String?) {
    // Applied on either axis, because resolveStartPx measures the target along whichever axis is
    // active.
    scrollCommand = scrollCommand.withScrollIntoView(value)
    applyPendingScrollRequest()
  }

  @LynxProp(name = "refresher-enabled", defaultBoolean = false)
  fun setRefresherEnabled(value: Boolean) {
    refresherEnabled = value
    // Turning the refresher off mid-drag drops the pull distance and turns nested scrolling back
    // on, so no stale offset survives.
    if (!value) {
      resetRefresherTracking()
    }
    // Animated so that a visible header slides out instead of vanishing.
    applyRefresherPresentation(true)
  }

  @LynxProp(name = "refresher-default-style")
  fun setRefresherDefaultStyle(value: String?) {
    refresherDefaultStyle = GZLScrollViewProps.normalizeRefresherStyle(value)
    applyRefresherPresentation()
  }

  @LynxProp(name = "refresher-background")
  fun setRefresherBackground(value: String?) {
    refresherBackground = value ?: "#FFFFFF"
    applyRefresherPresentation()
  }

  @LynxProp(name = "refresher-threshold", defaultInt = 45)
  fun setRefresherThreshold(value: Int) {
    refresherThresholdPx = dpToPx(value).coerceAtLeast(0)
    applyRefresherPresentation()
  }

  @LynxProp(name = "refresher-triggered", defaultBoolean = false)
  fun setRefresherTriggered(value: Boolean) {
    val previousTriggered = refresherTriggered
    refresherTriggeredProp = value
    refresherTriggered = value
    // The decision compares the state before this call with the new value, so it also sees a
    // triggered flag set by a gesture, not just the previous prop.
    if (GZLScrollViewRefreshLogic.shouldDispatchRestore(previousTriggered, value)) {
      emitRefresherEvent("refresherrestore", 0)
    }
    if (!value) {
      resetRefresherTracking()
    }
    applyRefresherPresentation(true)
  }

  override fun onLayoutUpdated() {
    super.onLayoutUpdated()
    applyRefresherPresentation()
    applyPendingScrollRequest(true)
    (view as AndroidScrollView).post {
      clampVerticalViewportIfOversized()
      layoutScrollBarIndicator()
      updateScrollBarIndicator()
    }
  }

  override fun onPropsUpdated() {
    super.onPropsUpdated()
    // Nested scrolling is turned back on at every props update; resetRefresherTracking is the
    // other place that restores it after a drag disabled it.
    applyDefaultNestedSupport()
    applyAxis()
    applyScrollbarVisibility()
    applyBounceBehavior()
    applyRefresherPresentation()
    applyPendingScrollRequest(true)
  }

  override fun onInvalidate() {
    super.onInvalidate()
    ViewCompat.postInvalidateOnAnimation(view)
  }

  /**
   * On a vertical axis the range grows by the height cut off by the viewport clamp. Example:
   * height 800, parent height 600, base range 1000 gives 1000 + 200 = 1200.
   */
  override fun getScrollRange(): Int {
    val range = super.getScrollRange()
    if (resolvedAxis() != GZLScrollAxis.VERTICAL) {
      return range
    }

    val viewportHeight = effectiveVerticalViewportPx()
    if (viewportHeight <= 0 || viewportHeight >= height) {
      return range
    }

    return max(0, range + (height - viewportHeight))
  }

  override fun sendCustomEvent(
    left: Int,
    top: Int,
    oldLeft: Int,
    oldTop: Int,
    type: String?
  ) {
    // Boundary events are replaced by a detail event that carries only a direction, resolved from
    // the axis and from whether the upper bound was hit; the position arguments are not sent.
    if (type == "scrolltoupper" || type == "scrolltolower") {
      val direction = GZLScrollViewEventDetail.resolveBoundaryDirection(
        resolvedAxis(),
        type == "scrolltoupper"
      )
      LynxDetailEvent(sign, type).also { event ->
        event.addDetail("direction", direction)
        lynxContext.eventEmitter.sendCustomEvent(event)
      }
      return
    }
    super.sendCustomEvent(left, top, oldLeft, oldTop, type)
  }

  private fun applyAxis() {
    val axis = resolvedAxis()
    // applyAxis enables exactly one of scroll-x or scroll-y, or neither, according to the resolved
    // axis, and keeps scrollEnabled in step for the touch listener.
    scrollEnabled = axis != GZLScrollAxis.NONE
    super.setScrollX(axis == GZLScrollAxis.HORIZONTAL)
    super.setScrollY(axis == GZLScrollAxis.VERTICAL)
    super.setEnableScroll(axis != GZLScrollAxis.NONE)
    // Attaching again replaces the listener on each view, so repeated applyAxis calls leave one
    // listener per view.
    attachTouchObservers()
  }

  private fun applyScrollbarVisibility() {
    val axis = resolvedAxis()
    val presentation = GZLScrollViewProps.resolveScrollbarPresentation(axis, hideScrollbar)

    val androidView = view as AndroidScrollView
    val rootView = realParentView

    // The native horizontal scrollbar is always disabled; on a horizontal axis the custom overlay
    // indicator takes its place when the presentation asks for it.
    super.setScrollBarEnable(presentation.showVerticalScrollbar)
    androidView.isVerticalScrollBarEnabled = presentation.showVerticalScrollbar
    androidView.isHorizontalScrollBarEnabled = false
    if (presentation.showVerticalScrollbar) {
      // Fading is turned off so a shown vertical scrollbar stays visible instead of fading after
      // scrolling stops.
      androidView.isScrollbarFadingEnabled = false
    }

    if (axis == GZLScrollAxis.HORIZONTAL) {
      rootView.isVerticalScrollBarEnabled = false
      rootView.isHorizontalScrollBarEnabled = false
      presentation.horizontalScrollViewWillNotDraw?.let { rootView.setWillNotDraw(it) }
    }

    if (presentation.useCustomHorizontalIndicator) {
      ensureScrollBarIndicatorAttached()
      scrollBarIndicatorView?.bindAxis(GZLScrollAxis.HORIZONTAL)
      attachScrollBarScrollListeners()
      layoutScrollBarIndicator()
      updateScrollBarIndicator()
    } else {
      // Binding NONE hides an existing indicator without detaching it from the overlay.
      scrollBarIndicatorView?.bindAxis(GZLScrollAxis.NONE)
    }

    ViewCompat.postInvalidateOnAnimation(androidView)
    if (rootView !== androidView) {
      ViewCompat.postInvalidateOnAnimation(rootView)
    }
  }

  private fun applyDefaultNestedSupport() {
    super.setEnableNestedScroll(true)
    super.setEnableNewNested(true)
  }

  private fun applyBounceBehavior() {
    // bounces maps to overscroll mode on both the scroll view and its parent view, so either one
    // may show the edge effect.
    val overScrollMode = if (bounces) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER
    (view as AndroidScrollView).overScrollMode = overScrollMode
    realParentView.overScrollMode = overScrollMode
  }

  private fun applyPendingScrollRequest(onlyIfPending: Boolean = false) {
    // The layout and props passes call this with onlyIfPending, so they only act while a request
    // is outstanding.
    if (onlyIfPending && !scrollCommand.pending) {
      return
    }
    val axis = resolvedAxis()
    if (axis == GZLScrollAxis.NONE) {
      return
    }

    val androidView = view as AndroidScrollView
    val contentExtent = when (axis) {
      GZLScrollAxis.HORIZONTAL -> androidView.contentWidth
      GZLScrollAxis.VERTICAL -> androidView.contentHeight
      GZLScrollAxis.NONE -> 0
    }
    val viewportExtent = when (axis) {
      GZLScrollAxis.HORIZONTAL -> width
      GZLScrollAxis.VERTICAL -> effectiveVerticalViewportPx()
      GZLScrollAxis.NONE -> 0
    }
    // With no content or viewport size yet, the method returns without consuming, so the request
    // survives until a later layout pass.
    if (contentExtent <= 0 || viewportExtent <= 0) {
      return
    }

    val childStartPx = resolveChildStartPx(scrollCommand.scrollIntoViewId)
    // A scroll-into-view id whose target is not found can leave the command pending, so a later
    // pass retries once the child exists.
    if (scrollCommand.shouldRetryForMissingTarget(childStartPx)) {
      return
    }

    val request = GZLScrollRequest(
      axis = axis,
      scrollTopPx = scrollCommand.scrollTopPx,
      scrollLeftPx = scrollCommand.scrollLeftPx,
      scrollIntoViewId = scrollCommand.scrollIntoViewId,
      scrollIntoViewOffsetPx = scrollCommand.scrollIntoViewOffsetPx
    )
    // The result is clamped to the scrollable span. Example: content 2000, viewport 600, resolved
    // 1800 gives 1400; a negative result gives 0.
    val targetOffset = GZLScrollViewScrollMath.resolveAbsoluteOffset(request, childStartPx)
      .coerceIn(0, max(0, contentExtent - viewportExtent))

    val currentOffset = when (axis) {
      GZLScrollAxis.HORIZONTAL -> memberScrollX
      GZLScrollAxis.VERTICAL -> memberScrollY
      GZLScrollAxis.NONE -> 0
    }
    // When the view is already at the target, the request is consumed without a scroll call, so no
    // animation starts.
    if (currentOffset == targetOffset) {
      scrollCommand = scrollCommand.consume()
      return
    }

    when (axis) {
      // Only the active axis moves; the other coordinate keeps the view's current real scroll
      // position.
      GZLScrollAxis.HORIZONTAL -> androidView.setScrollTo(targetOffset, androidView.realScrollY, scrollWithAnimation)
      GZLScrollAxis.VERTICAL -> androidView.setScrollTo(androidView.realScrollX, targetOffset, scrollWithAnimation)
      GZLScrollAxis.NONE -> {}
    }
    scrollCommand = scrollCommand.consume()
  }

  private fun applyRefresherPresentation(animated: Boolean = false) {
    val axis = resolvedAxis()
    val androidView = view as AndroidScrollView
    // Nothing is shown until the content container exists.
    val contentRoot = androidView.linearLayout ?: return
    // The offset is nonzero only with the refresher on a vertical axis; otherwise the header and
    // content are pushed back to 0.
    val visibleOffset = if (
      refresherEnabled &&
      axis == GZLScrollAxis.VERTICAL
    ) {
      GZLScrollViewRefreshLogic.resolveVisibleOffset(
        refresherTriggered,
        refresherPullDistancePx,
        refresherThresholdPx
      )
    } else {
      0
    }

    updateRefresherPresentation(contentRoot, visibleOffset, animated)
  }

  private fun attachTouchObservers() {
    // Touches are consumed (blocking scrolling) while no axis is enabled.
    val touchListener = View.OnTouchListener { _, event ->
      handleRefresherTouch(event)
      scrollEnabled.not()
    }
    (view as AndroidScrollView).setOnTouchListener(touchListener)
    // The same listener is on both views, so the refresher sees touches whichever view receives
    // them, and handleRefresherTouch runs before the consume decision.
    realParentView.setOnTouchListener(touchListener)
  }

  private fun handleRefresherTouch(event: MotionEvent) {
    // Outside vertical refresher mode, only UP and CANCEL matter; they clear any tracking left
    // over from a mode change during a gesture.
    if (!refresherEnabled || resolvedAxis() != GZLScrollAxis.VERTICAL) {
      if (
        event.actionMasked == MotionEvent.ACTION_UP ||
        event.actionMasked == MotionEvent.ACTION_CANCEL
      ) {
        resetRefresherTracking()
        applyRefresherPresentation(true)
      }
      return
    }

    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        dragStartY = event.y
        refresherPullDistancePx = 0
        draggingRefresher = false
        // At the top edge, the parent is asked not to intercept, so a downward pull keeps reaching
        // this view.
        if (memberScrollY == 0) {
          (view as AndroidScrollView).parent?.requestDisallowInterceptTouchEvent(true)
        }
        applyRefresherPresentation()
      }

      MotionEvent.ACTION_MOVE -> {
        // The distance is measured from the DOWN point; upward movement clamps to 0.
        val pullDistance = (event.y - dragStartY).toInt().coerceAtLeast(0)
        val touchSlop = ViewConfiguration.get((view as AndroidScrollView).context).scaledTouchSlop
        // The pull must pass the system touch slop. With a slop of 8 px, a 5 px pull is ignored
        // and a 12 px pull is tracked.
        if (
          GZLScrollViewRefreshLogic.shouldTrackPull(
            refresherEnabled,
            resolvedAxis(),
            memberScrollY,
            pullDistance
          ) &&
          pullDistance >= touchSlop
        ) {
          if (!draggingRefresher) {
            // Nested scrolling is turned off only on the first tracked move;
            // resetRefresherTracking turns it back on when the gesture ends.
            super.setEnableNestedScroll(false)
            (view as AndroidScrollView).parent?.requestDisallowInterceptTouchEvent(true)
          }
          draggingRefresher = true
          val previousDistance = refresherPullDistancePx
          // Presentation updates and refresherpulling events happen only when the distance
          // changes, not on every move event.
          if (pullDistance != previousDistance) {
            refresherPullDistancePx = pullDistance
            if (
              GZLScrollViewRefreshLogic.shouldFireThresholdHaptic(
                previousDistance,
                refresherPullDistancePx,
                refresherThresholdPx
              )
            ) {
              (view as AndroidScrollView).performHapticFeedback(
                HapticFeedbackConstants.CLOCK_TICK,
                HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
              )
            }
            applyRefresherPresentation()
            emitRefresherEvent("refresherpulling", refresherPullDistancePx)
          }
        }
      }

      MotionEvent.ACTION_UP,
      MotionEvent.ACTION_CANCEL -> {
        finishRefresherGesture()
      }
    }
  }

  private fun finishRefresherGesture() {
    // The release outcome depends on whether a drag was tracked and how the pull compares with the
    // threshold; REFRESH acts only if the refresher is not already triggered.
    when (
      GZLScrollViewRefreshLogic.resolveReleaseAction(
        refresherEnabled,
        resolvedAxis(),
        draggingRefresher,
        refresherPullDistancePx,
        refresherThresholdPx
      )
    ) {
      GZLRefresherReleaseAction.REFRESH -> {
        if (!refresherTriggered) {
          refresherTriggered = true
          (view as AndroidScrollView).performHapticFeedback(
            HapticFeedbackConstants.CLOCK_TICK,
            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
          )
          emitRefresherEvent("refresherrefresh", refresherPullDistancePx)
          // When auto-restore applies for the current prop value, the triggered flag reverts at
          // once and a restore event follows the refresh event.
          if (GZLScrollViewRefreshLogic.shouldAutoRestoreAfterRefresh(refresherTriggeredProp)) {
            refresherTriggered = false
            emitRefresherEvent("refresherrestore", 0)
          }
        }
      }

      GZLRefresherReleaseAction.ABORT -> {
        emitRefresherEvent("refresherabort", refresherPullDistancePx)
      }

      GZLRefresherReleaseAction.NONE -> {}
    }

    // Every release, whatever its outcome, clears tracking and animates the header and content to
    // the offset for the new state.
    resetRefresherTracking()
    applyRefresherPresentation(true)
  }

  private fun resetRefresherTracking() {
    refresherPullDistancePx = 0
    dragStartY = 0f
    draggingRefresher = false
    super.setEnableNestedScroll(true)
  }

  private fun updateRefresherPresentation(
    contentView: View,
    visibleOffset: Int,
    animated: Boolean
  ) {
    val androidView = view as AndroidScrollView
    // The header counts as active when pulled or while triggered; it is created only when first
    // needed, and an existing inactive header is faded out.
    val active = visibleOffset > 0 || refresherTriggered
    val header = if (active) {
      ensureRefreshHeaderAttached()
    } else {
      refreshHeaderView
    }
    if (header != null) {
      header.setActive(active)
      // The header is at least as tall as the threshold and never less than 1 px. Example:
      // preferred 60, threshold 45 gives 60; at a visible offset of 30, translationY is -30, so
      // only its bottom 30 px show.
      val headerHeight = max(header.getPreferredHeightPx(), refresherThresholdPx.coerceAtLeast(1))
      layoutRefreshHeader(
        header,
        max(width, androidView.width),
        headerHeight
      )
      header.applyStyle(refresherDefaultStyle, parseRefresherBackgroundColor())
      header.applyLabel(
        GZLScrollViewRefreshLogic.resolveHeaderLabel(
          refresherTriggered,
          refresherPullDistancePx,
          refresherThresholdPx
        )
      )
      if (animated) {
        header.animate()
          .translationY((visibleOffset - headerHeight).toFloat())
          .alpha(if (active) 1f else 0f)
          .setDuration(180L)
          .start()
      } else {
        // Any running animation is canceled first so it cannot overwrite the values set directly.
        header.animate().cancel()
        header.translationY = (visibleOffset - headerHeight).toFloat()
        header.alpha = if (active) 1f else 0f
      }
    }

    if (animated) {
      // The content moves down by exactly the visible offset, in step with the header, over the
      // same 180 ms.
      contentView.animate()
        .translationY(visibleOffset.toFloat())
        .setDuration(180L)
        .start()
    } else {
      contentView.animate().cancel()
      contentView.translationY = visibleOffset.toFloat()
    }
    ViewCompat.postInvalidateOnAnimation(androidView)
  }

  private fun layoutRefreshHeader(
    header: GZLScrollViewRefreshHeaderView,
    headerWidthPx: Int,
    headerHeightPx: Int
  ) {
    // Overlay children get no layout from a parent, so the header is measured and laid out by
    // hand; zero sizes are skipped.
    if (headerWidthPx <= 0 || headerHeightPx <= 0) {
      return
    }
    header.measure(
      View.MeasureSpec.makeMeasureSpec(headerWidthPx, View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(headerHeightPx, View.MeasureSpec.EXACTLY)
    )
    header.layout(0, 0, headerWidthPx, headerHeightPx)
  }

  private fun updateScrollBarIndicator() {
    val indicator = scrollBarIndicatorView ?: return
    if (hideScrollbar || resolvedAxis() != GZLScrollAxis.HORIZONTAL) {
      indicator.bindAxis(GZLScrollAxis.NONE)
      return
    }

    indicator.bindAxis(GZLScrollAxis.HORIZONTAL)
    val androidView = view as AndroidScrollView
    // The track spans the larger of the UI width and the view width; the thumb comes from
    // contentWidth, that track and the current horizontal scroll.
    val trackWidth = max(width, androidView.width)
    indicator.updateThumb(
      contentExtent = androidView.contentWidth,
      viewportExtent = trackWidth,
      offset = memberScrollX,
      trackExtent = trackWidth,
      trackThickness = max(height, androidView.height)
    )
  }

  /**
   * Only onScrollChanged is used, to keep the thumb in step with scrolling; the flag keeps the
   * listener single.
   */
  private fun attachScrollBarScrollListeners() {
    if (scrollBarScrollListenerAttached) {
      return
    }

    (view as AndroidScrollView).addOnScrollListener(object : AndroidScrollView.OnScrollListener {
      override fun onScrollStop() = Unit

      override fun onScrollStart() = Unit

      override fun onScrollStateChanged(state: Int) = Unit

      override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        updateScrollBarIndicator()
      }

      override fun onFling(velocity: Int) = Unit
    })
    scrollBarScrollListenerAttached = true
  }

  private fun layoutScrollBarIndicator() {
    val indicator = scrollBarIndicatorView ?: return
    if (hideScrollbar || resolvedAxis() != GZLScrollAxis.HORIZONTAL) {
      return
    }

    val androidView = view as AndroidScrollView
    // The indicator covers the whole view, so its own drawing places the thumb; sizes use the
    // larger of the UI and view dimensions.
    val widthPx = max(width, androidView.width)
    val heightPx = max(height, androidView.height)
    if (widthPx <= 0 || heightPx <= 0) {
      return
    }
    indicator.measure(
      View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY)
    )
    indicator.layout(0, 0, widthPx, heightPx)
    updateScrollBarIndicator()
  }

  /**
   * Every branch in the file calls this instead of caching the axis, so prop changes take effect
   * right away.
   */
  private fun resolvedAxis(): GZLScrollAxis {
    return GZLScrollViewProps.resolveAxis(scrollXEnabled, scrollYEnabled)
  }

  private fun clampVerticalViewportIfOversized() {
    if (resolvedAxis() != GZLScrollAxis.VERTICAL) {
      return
    }

    val targetHeight = effectiveVerticalViewportPx()
    val androidView = view as AndroidScrollView
    // Only shrinks: the native view's bottom is moved up to the viewport height when the parent UI
    // is shorter than this UI.
    if (targetHeight <= 0 || targetHeight >= height) {
      return
    }
    if (androidView.height != targetHeight) {
      androidView.layout(
        androidView.left,
        androidView.top,
        androidView.left + androidView.width,
        androidView.top + targetHeight
      )
    }
  }

  private fun dpToPx(valueDp: Int): Int {
    // Rounds to the nearest pixel. Example: 10 dp at density 2.625 is 26.25, which gives 26 px.
    return Math.round(valueDp * lynxContext.resources.displayMetrics.density)
  }

  private fun effectiveVerticalViewportPx(): Int {
    val computedHeight = parentBaseUI?.height ?: 0
    // The parent height is used only when it lies from 1 to height minus 1. Example: height 800
    // with parent 600 gives 600; parent 0 or 900 gives 800.
    return if (computedHeight in 1 until height) computedHeight else height
  }

  private fun ensureRefreshHeaderAttached(): GZLScrollViewRefreshHeaderView {
    val androidView = view as AndroidScrollView
    // Created once and kept; later calls return the same view.
    val headerView = refreshHeaderView ?: GZLScrollViewRefreshHeaderView(androidView.context).also {
      refreshHeaderView = it
    }
    if (!refreshHeaderAttached) {
      androidView.overlay.add(headerView)
      refreshHeaderAttached = true
    }
    return headerView
  }

  private fun ensureScrollBarIndicatorAttached(): GZLScrollBarIndicatorView {
    val androidView = view as AndroidScrollView
    val indicatorView = scrollBarIndicatorView ?: GZLScrollBarIndicatorView(androidView.context).also {
      scrollBarIndicatorView = it
    }
    if (!scrollBarIndicatorAttached) {
      androidView.overlay.add(indicatorView)
      scrollBarIndicatorAttached = true
    }
    return indicatorView
  }

  private fun emitRefresherEvent(name: String, offsetPx: Int) {
    lynxContext.eventEmitter.sendCustomEvent(
      LynxDetailEvent(sign, name).apply {
        // Every refresher event carries dy and the current triggered flag, so restore events
        // report the flag after it has been changed.
        addDetail("dy", offsetPx)
        addDetail("triggered", refresherTriggered)
      }
    )
  }

  private fun parseRefresherBackgroundColor(): Int {
    return try {
      Color.parseColor(refresherBackground)
    } catch (_: IllegalArgumentException) {
      Color.WHITE
    }
  }

  private fun resolveChildStartPx(idSelector: String?): Int? {
    // Whitespace and one leading # are removed; null or an empty result means no target, and the
    // method returns null.
    val normalizedId = idSelector?.trim()?.removePrefix("#").orEmpty()
    if (normalizedId.isEmpty()) {
      return null
    }

    // The context lookup comes first; the tree walk from this view is the fallback.
    val target = lynxContext.findLynxUIByIdSelector(normalizedId, this)
      ?: findDescendantById(this, normalizedId)
      ?: return null

    return resolveStartPx(target)
  }

  private fun resolveStartPx(target: com.zenlafen.tasm.behavior.ui.LynxBaseUI): Int {
    var startPx = 0
    var current: com.zenlafen.tasm.behavior.ui.LynxBaseUI? = target
    val axis = resolvedAxis()
    // Adds each ancestor's left or top, depending on the axis, until it reaches this view, which
    // gives the target's start inside the scroll content.
    while (current != null && current !== this) {
      startPx += when (axis) {
        GZLScrollAxis.HORIZONTAL -> current.left
        GZLScrollAxis.VERTICAL -> current.top
        GZLScrollAxis.NONE -> 0
      }
      current = current.parentBaseUI
    }
    return startPx
  }

  private fun findDescendantById(
    root: com.zenlafen.tasm.behavior.ui.LynxBaseUI,
    idSelector: String
  ): com.zenlafen.tasm.behavior.ui.LynxBaseUI? {
    // Depth-first, pre-order search that includes the root itself; the first match in child order
    // wins.
    if (root.idSelector == idSelector) {
      return root
    }
    val childCount = root.children.size
    for (index in 0 until childCount) {
      val found = findDescendantById(root.getChildAt(index), idSelector)
      if (found != null) {
        return found
      }
    }
    return null
  }
}
