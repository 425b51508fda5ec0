/*
 * Hosts video playback in a FrameLayout that holds a PlayerView and a poster image view, and
 * forwards playback events to nullable callback properties that the owner sets. Attaching to a
 * window registers scroll and layout listeners, prepares the player, starts or stops the progress
 * loop, and loads the poster. Every visibility signal (scroll, layout, aggregated, view or window
 * visibility) goes through handleVisibilityChange. Detaching undoes this in reverse: it optionally
 * pauses, removes the listeners, stops the loop, releases the player and cancels any pending
 * poster load. The player reference is shared by all of these paths and may be null at any time
 * outside an attached window.
 */
package com.zenlafen.xelement.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import java.util.concurrent.Future
import unnamed.Tracer

/**
 * Video host view that wraps an ExoPlayer, renders it inside a PlayerView with a poster image,
 * and exposes playback callbacks.
 */
class VideoHostView : FrameLayout {

  /**
   * Null until ensurePlayer runs on attach, and also whenever the player has been released;
   * callers such as isPlaying and pause use safe calls so a missing player counts as not playing.
   */
  private var player: SimpleExoPlayer? = null

  private var source: String? = null
  private var autoplay: Boolean = false
  private var autoPauseEnabled: Boolean = false
  /**
   * Pending poster load, if any; detach cancels it with interruption allowed (cancel(true)), so a
   * running load may see its thread interrupted.
   */
  private var posterLoadFuture: Future<*>? = null
  /**
   * Counter that detach advances by one on every detach, together with cancelling
   * posterLoadFuture; starts at 0 and only grows in the code shown.
   */
  private var posterLoadToken: Long = 0

  /**
   * Kept as a field rather than created inline so that the exact same instance can be passed to
   * removeOnScrollChangedListener on detach; ViewTreeObserver removes listeners by identity, so a
   * fresh lambda would never match and would stay registered.
   */
  private val scrollChangedListener: ViewTreeObserver.OnScrollChangedListener =
    ViewTreeObserver.OnScrollChangedListener { handleVisibilityChange() }
  /**
   * Same reason as the scroll listener: the stored instance is what onDetachedFromWindow removes,
   * so both listeners route to handleVisibilityChange and are torn down together.
   */
  private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
    ViewTreeObserver.OnGlobalLayoutListener { handleVisibilityChange() }

  /**
   * Playback callbacks are all nullable and default to null; whatever fires them must skip a null
   * value. The getters below simply return the stored value.
   */
  var onPlay: (() -> Unit)? = null

  var onPause: (() -> Unit)? = null
    get() { Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); val onPause = field; Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); return onPause }

  var onEnded: (() -> Unit)? = null
    get() { val onEnded = field; Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); return onEnded }

  var onLoadedMetadata: (() -> Unit)? = null

  var onWaiting: (() -> Unit)? = null
    get() { val onWaiting = field; Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); return onWaiting }

  /**
   * Receives a String describing the failure, unlike the no-argument callbacks above.
   */
  var onError: ((String) -> Unit)? = null

  /**
   * Receives two Long values per update; callers must keep the argument order the invoking code
   * uses.
   */
  var onTimeUpdate: ((Long, Long) -> Unit)? = null
    get() { val onTimeUpdate = field; Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); return onTimeUpdate }

  /**
   * Receives a single Long after a seek completes.
   */
  var onSeeked: ((Long) -> Unit)? = null
    get() { Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); return field }

  /**
   * Receives true or false for the new fullscreen state.
   */
  var onFullscreenChange: ((Boolean) -> Unit)? = null
    get() { Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); val onFullscreenChange = field; Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); return onFullscreenChange }

  /**
   * Receives an Int per progress report.
   */
  var onProgress: ((Int) -> Unit)? = null
    get() { Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); return field }

  /**
   * The class has no primary constructor, so each of these three standard view constructors
   * delegates to FrameLayout and then runs the property initializers below, which is why
   * playerView and posterView can use context.
   */
  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  /**
   * Built once per instance from the view's context, before any attach; the player itself is
   * created separately, so this view can exist with no player behind it.
   */
  val playerView: PlayerView = PlayerView(context)
    get() { val playerView = field; Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); return playerView }

  /**
   * Poster image view, also built once per instance; updatePosterVisibility decides when it shows.
   */
  val posterView: AppCompatImageView = AppCompatImageView(context)

  /**
   * Reads player?.isPlaying == true, so a null player (before attach or after release) gives false
   * rather than null.
   */
  fun isPlaying(): Boolean { Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); val playing: Boolean = player?.isPlaying == true; Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); return playing }

  /**
   * Sets up everything that is torn down in onDetachedFromWindow; each attach repeats the whole
   * setup because detach releases the player and removes the listeners.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    StringBuilder().append("VideoHostView.onAttachedToWindow source=").append(source).append(" autoplay=").append(autoplay).append(" player=").append(player != null)
    // Registered here rather than in a constructor because getViewTreeObserver returns the
    // window's observer only once attached; before that it returns a temporary one.
    viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    // Runs before the progress-loop decision and the poster steps, so those steps follow player
    // setup on every attach.
    ensurePlayer()
    // Both branches are taken explicitly, so after each attach the loop state matches
    // shouldKeepProgressLoopRunning regardless of what it was before.
    if (shouldKeepProgressLoopRunning()) {
      startProgressLoop()
    } else {
      stopProgressLoop()
    }
    loadPosterIfNeeded()
    // Poster visibility is recomputed after loadPosterIfNeeded so it reflects the state after the
    // load request.
    updatePosterVisibility()
    // Called once directly because the scroll and layout listeners only fire on later changes;
    // without this the initial on-screen state would not be evaluated until the first scroll or
    // layout pass.
    handleVisibilityChange()
  }

  override fun onDetachedFromWindow() {
    // Pauses first, and only when autoPauseEnabled is set, while the player reference is still
    // held; then removes the listeners only if the observer is alive, since removing from a dead
    // ViewTreeObserver throws IllegalStateException. After that it stops the loop, releases the
    // player, advances posterLoadToken and cancels any pending poster future with interruption.
    // super.onDetachedFromWindow runs last so all of this happens while the view still counts as
    // attached.
    Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); if (autoPauseEnabled) { player?.pause() }; if (viewTreeObserver.isAlive) { viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener); viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener) }; stopProgressLoop(); releasePlayer(); posterLoadToken += 1; val future = posterLoadFuture; if (future != null) { future.cancel(true) }; super.onDetachedFromWindow()
  }

  override fun onVisibilityAggregated(isVisible: Boolean) {
    // Invoked when the combined visibility of this view and its ancestors changes; super runs
    // first so the framework's own handling completes before handleVisibilityChange recomputes the
    // state.
    Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); super.onVisibilityAggregated(isVisible); handleVisibilityChange()
  }

  override fun onVisibilityChanged(changedView: View, visibility: Int) {
    // changedView may be this view or any ancestor; the handler does not check which one, so any
    // visibility change in the chain triggers handleVisibilityChange after super has run.
    Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); super.onVisibilityChanged(changedView, visibility); handleVisibilityChange(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark()
  }

  override fun onWindowVisibilityChanged(visibility: Int) {
    // Covers the whole window becoming hidden or shown, for example when the host screen goes to
    // the background, which the view-level visibility callbacks do not report by themselves.
    super.onWindowVisibilityChanged(visibility)
    handleVisibilityChange()
  }

  /**
   * The player pause is skipped when there is no player, but syncDanmuPlaybackState,
   * updatePosterVisibility and applyOverlayState still run in that order, so the dependent UI is
   * refreshed even with no player.
   */
  fun pause() { Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); player?.pause(); syncDanmuPlaybackState(); updatePosterVisibility(); applyOverlayState()
  }

}
