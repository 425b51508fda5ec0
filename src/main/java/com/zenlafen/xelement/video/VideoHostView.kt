/*
 * Hosts an ExoPlayer video in a FrameLayout: the player surface, a poster image, a danmu overlay, a
 * center play button and a bottom control bar, stacked in that order, and a second set of views
 * shown while fullscreen in a Dialog. The owner sets the source, poster, which controls show and the
 * playback settings as properties, and gets playback events through nullable callbacks. Scroll,
 * layout and visibility changes all lead to the same auto-pause check. Progress polling runs on the
 * main looper through a Handler, and poster work goes to one background thread shared by all
 * instances. The control bars call back through listeners: play and pause, seek (a seek overlay
 * shows the position a drag points at), fullscreen, danmu on and off, a back button that leaves
 * fullscreen or hands the press to the page's view, and a danmu board whose typed text shows as a
 * preview bubble and whose sent comments join the danmu. A playback error shows on an error view;
 * a live stream (live mode) pushes no positions to the bars.
 */
package com.zenlafen.xelement.video

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.MimeTypes
import android.net.Uri
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.utils.ContextUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import unnamed.Tracer

/**
 * <video> 真正挂到 Lynx 视图树中的 Android 宿主视图。
 *
 * 它同时承载原生 player view、横版/全屏控制条、seek overlay、弹幕 overlay
 * 和错误展示，是 ExoPlayer、直播/点播状态机与 Lynx 属性世界模型的落点。
 */
class VideoHostView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

  companion object {
    /**
     * Time-update polling interval: 250 ms gives four polls per second.
     */
    private const val TIME_UPDATE_INTERVAL_MS = 250L

    /** How long a comment stays on screen: the fullscreen overlay is refilled with those sent within it. */
    private const val DANMU_ON_SCREEN_MS = 8000L

    // Single background thread for poster loading, shared by every instance of this view.
    private val POSTER_EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Runs once, when the class is first loaded, before any instance exists.
     */
    init {
      Tracer.mark(0)
      Tracer.mark(0)
      Tracer.start()
      Tracer.mark(0)
    }
  }

  private val playerView = PlayerView(context).apply {
    useController = false
    setShutterBackgroundColor(Color.BLACK)
  }

  /**
   * The poster starts hidden and is skipped by accessibility services, and CENTER_CROP fills the
   * bounds even when the image's aspect ratio differs.
   */
  private val posterView = AppCompatImageView(context).apply {
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    scaleType = ImageView.ScaleType.CENTER_CROP
    setBackgroundColor(Color.BLACK)
    visibility = View.GONE
    importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
  }

  val danmuOverlay = VideoDanmuOverlayView(context)

  /**
   * Stacked right above the poster, so what the owner adds to it covers the video.
   */
  private val coverView = FrameLayout(context).apply {
    isClickable = false
    isFocusable = false
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
  }

  /**
   * This indicator is not added to the frame here; callers reach it through
   * getDefaultPlayIndicator.
   */
  private val defaultPlayIndicator = VideoPlayIndicatorView(context).apply {
    isClickable = false
    isFocusable = false
    alpha = 0.65f
    translationY = -1f
  }
  private var started = false
  private var enableFullscreen = true
  private var enableAndroidFullscreen = true
  private var enableAndroidLoop = true
  private var initParams: XVideoInitParamsRecord? = null
  private var subtitles: List<XVideoSubtitleRecord> = emptyList()
  /**
   * Declared content size in pixels; zero means undeclared, and onMeasure then falls back to 300
   * by 150.
   */
  private var contentWidth: Int = 0
  private var contentHeight: Int = 0
  private var currentTextureIndex = -1
  private var contentDisplay = "block"

  /**
   * The initializer of showPlayButton does not run its setter, so this button stays GONE until
   * that property is assigned or other code changes the visibility.
   */
  private val centerPlayButton = AppCompatImageView(context).apply {
    layoutParams = LayoutParams(dp(48f), dp(48f)).apply {
      gravity = Gravity.CENTER
    }
    setImageResource(android.R.drawable.ic_media_play)
    setBackgroundColor(Color.parseColor("#66000000"))
    setPadding(dp(12f), dp(12f), dp(12f), dp(12f))
    scaleType = ImageView.ScaleType.CENTER_INSIDE
    visibility = View.GONE
  }

  // video 内控制条和全屏控制条共用同一套监听（wireControlBar），便于保持按钮与时间更新逻辑一致。
  val controlBar = VideoControlBar(context).apply {
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
      gravity = Gravity.BOTTOM
    }
  }

  /** Shows the position that a drag on the inline seek bar points at. */
  private val seekOverlay = VideoSeekOverlayView(context).apply {
    layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
  }

  // 后退按钮样式：默认隐藏；父节点设置 showBack=true 后显示
  var showBack: Boolean?
    get() = controlBar.showBackEnabled
    set(value) {
      // A null value is stored as false, so after assigning null, reading the property returns
      // false.
      controlBar.showBackEnabled = value ?: false
      fullscreenControlBar?.showBackEnabled = value ?: false
    }

  // 点击视频时：
  // - false：不显示任何控制条
  // - true：显示 video 自己的视频内控制条
  var showVideoControl: Boolean
    get() = controlBar.showVideoControlEnabled
    set(value) {
      controlBar.showVideoControlEnabled = value
      applyOverlayState()
    }

  /** Where playback starts, in seconds (set through setInitialTime). */
  val initialTime: Double
    get() = configuredInitialPositionMs / 1000.0

  var dragWithPlcScale: String?
    @Suppress("UNUSED_PARAMETER")
    set(value) = Unit
    get() = null

  var direction: String?
    @Suppress("UNUSED_PARAMETER")
    set(value) = Unit
    get() = null

  /** The page's view, which gets a back press from the back button outside fullscreen. */
  private val lynxView: LynxView?
    get() = (context as? LynxContext)?.lynxView as? LynxView

  /** True while the player plays a live stream; the bars then get no positions. */
  private var liveMode = false

  /** Comments sent from the danmu board, by time. */
  private val nativeDanmuItems = ArrayList<XVideoDanmuItem>()

  private var errorView: VideoErrorView? = null
  private var errorViewAttached = false

  /**
   * Nullable, so the view can exist with no player attached; built on attach and released on
   * detach.
   */
  private var player: SimpleExoPlayer? = null
  private var posterLoadToken = 0L
  /**
   * The Future returned when poster work is submitted, kept so that a newer request or a detach
   * can cancel it.
   */
  private var posterLoadFuture: Future<*>? = null
  /**
   * A null value means no seek is waiting; a Long holds the target position in milliseconds.
   */
  private var pendingSeekPositionMs: Long? = null
  private var configuredInitialPositionMs: Long = 0L
  private var durationOverrideMs: Long = 0L
  private var progressLoopRunning = false
  private var loadedMetadataDispatched = false
  /**
   * Position kept while no player exists, e.g. after detach or before the first attach.
   */
  private var resumePositionMs: Long = 0L

  /**
   * Starts at 1f, the normal speed multiplier.
   */
  private var playbackRate: Float = 1f

  /**
   * Read each time the outline provider computes the outline, so a new radius only takes effect
   * when the outline is recomputed.
   */
  private var borderRadiusPx: Float = 0f

  private var showDanmuButton: Boolean = false

  private val visibleRect = Rect()

  // --- Fullscreen state ---
  private var isFullscreen = false
  /**
   * Fullscreen has its own player view, control bar and danmu overlay, kept apart from the
   * inline views declared above.
   */
  private var fullscreenDialog: Dialog? = null
  private var fullscreenPlayerView: PlayerView? = null
  private var fullscreenControlBar: VideoControlBar? = null
  private var fullscreenDanmuOverlay: VideoDanmuOverlayView? = null
  private var fullscreenOverlay: VideoFullscreenOverlay? = null
  private var fullscreenSeekControlsHost: LinearLayout? = null
  private var fullscreenSeekOverlay: VideoSeekOverlayView? = null
  private var fullscreenErrorView: VideoErrorView? = null
  /** The screen's orientation before fullscreen, restored when it ends. */
  private var savedOrientation: Int? = null
  private var orientationApplied = false
  /**
   * Set while the fullscreen progress runnable is scheduled and cleared when it stops rescheduling
   * itself.
   */
  private var fullscreenProgressRunning = false

  // --- Activity provider for fullscreen ---
  var activityProvider: (() -> Activity?)? = null
  private var cachedActivity: Activity? = null

  // --- Playback callbacks, all nullable; whatever fires them skips a null value ---
  var onPlay: (() -> Unit)? = null
  var onPause: (() -> Unit)? = null
  var onEnded: (() -> Unit)? = null
  var onWaiting: (() -> Unit)? = null
  /**
   * Receives a String describing the failure, unlike the no-argument callbacks above.
   */
  var onError: ((String) -> Unit)? = null
  /**
   * Receives the position in milliseconds after a seek.
   */
  var onSeeked: ((Long) -> Unit)? = null
  /**
   * Receives the buffered percentage while buffering.
   */
  var onProgress: ((Int) -> Unit)? = null
  var onLoadedMetadata: (() -> Unit)? = null
  var onFullscreenChange: ((Boolean) -> Unit)? = null
  /**
   * Receives the position and the duration in milliseconds while playing.
   */
  var onTimeUpdate: ((Long, Long) -> Unit)? = null

  /**
   * Kept as fields so that the exact same instances can be removed on detach; ViewTreeObserver
   * removes listeners by identity. Both route to handleVisibilityChange.
   */
  private val scrollChangedListener: ViewTreeObserver.OnScrollChangedListener =
    ViewTreeObserver.OnScrollChangedListener { handleVisibilityChange() }
  private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
    ViewTreeObserver.OnGlobalLayoutListener { handleVisibilityChange() }

  private val mainHandler = Handler(Looper.getMainLooper())

  private val progressRunnable =
    object : Runnable {
      override fun run() {
        dispatchPlaybackProgress()
        // Reports progress once per run, then reschedules every 250 ms. Detaching or a false loop
        // condition ends the loop and clears progressLoopRunning.
        if (!isAttachedToWindow || !shouldKeepProgressLoopRunning()) {
          progressLoopRunning = false
        } else {
          mainHandler.postDelayed(this, TIME_UPDATE_INTERVAL_MS)
        }
      }
    }

  /**
   * A new source replaces the media of an existing player; with no player it is loaded when the
   * player is built on attach.
   */
  var source: String? = null
    set(value) {
      if (field == value) return
      field = value
      loadedMetadataDispatched = false
      // An error belongs to the old source.
      hideError()
      player?.let { currentPlayer ->
        if (value == null) {
          currentPlayer.stop()
          currentPlayer.clearMediaItems()
        } else {
          currentPlayer.setMediaItem(MediaItem.fromUri(value))
          currentPlayer.prepare()
        }
      }
      updatePosterVisibility()
      applyOverlayState()
    }

  var posterUrl: String? = null
    set(value) {
      if (field == value) return
      field = value
      if (isAttachedToWindow) {
        loadPosterIfNeeded()
      }
      updatePosterVisibility()
    }

  var loop: Boolean = false
    set(value) {
      field = value
      player?.let { applyInitParams(it) }
    }

  var muted: Boolean = false
    set(value) {
      field = value
      // Volume is applied only to an existing player. If there is no player yet, only the flag is
      // stored.
      player?.let { applyInitParams(it) }
      applyOverlayState()
    }

  var showPlayButton: Boolean = true
    set(value) {
      field = value
      applyOverlayState()
    }

  var showCenterPlayButton: Boolean = true
    set(value) {
      field = value
      applyOverlayState()
    }

  var showFullscreenButton: Boolean = true
    set(value) {
      field = value
      applyOverlayState()
    }

  var showMuteButton: Boolean = false
    set(value) {
      field = value
      applyOverlayState()
    }

  var objectFit: VideoObjectFit = VideoObjectFit.CONTAIN
    set(value) {
      field = value
      val resizeMode = when (value) {
        VideoObjectFit.CONTAIN -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        VideoObjectFit.COVER -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        VideoObjectFit.FILL -> AspectRatioFrameLayout.RESIZE_MODE_FILL
      }
      playerView.resizeMode = resizeMode
      fullscreenPlayerView?.resizeMode = resizeMode
    }

  init {
    outlineProvider =
      object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
          outline.setRoundRect(0, 0, view.width, view.height, borderRadiusPx)
        }
      }

    // The order of addView sets the z-order: the player is at the bottom, then the poster, danmu,
    // center button, and the control bar on top.
    addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    addView(posterView)
    addView(coverView)
    addView(danmuOverlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    addView(centerPlayButton)
    addView(controlBar)
    addView(seekOverlay)

    // Tapping the video itself toggles between playing and paused.
    setOnClickListener {
      if (isPlaying()) pause() else play()
    }

    centerPlayButton.setOnClickListener {
      danmuOverlay.onUserInteraction()
      // With no player, player?.isPlaying is not true, so a tap calls play().
      if (player?.isPlaying == true) pause() else play()
    }

    wireControlBar(controlBar)

    applyOverlayState()
    updatePosterVisibility()
  }

  // Keeps the fullscreen control bar's progress in sync while the fullscreen dialog is shown.
  private val fullscreenProgressRunnable =
    object : Runnable {
      override fun run() {
        val player = this@VideoHostView.player ?: return
        // Negative positions are clamped to 0 before they reach the bar.
        val position = player.currentPosition.coerceAtLeast(0L)
        val duration = effectiveDurationMs(orZero(player.duration))
        val bar = fullscreenControlBar
        // The update is skipped while the user is dragging the seek bar, so the thumb is not
        // pulled away from the finger.
        if ((bar == null || !bar.isSeeking) && !liveMode) {
          fullscreenControlBar?.updateProgress(position, duration, player.bufferedPercentage)
        }
        // Polling continues only while playing or buffering with the dialog open. For example, a
        // pause ends the loop and clears fullscreenProgressRunning.
        if (isAttachedToWindow && fullscreenDialog != null &&
          (player.isPlaying || player.playbackState == Player.STATE_BUFFERING)
        ) {
          mainHandler.postDelayed(this, TIME_UPDATE_INTERVAL_MS)
        } else {
          fullscreenProgressRunning = false
        }
      }
    }


  fun play() {
    // Does nothing without a player or a source. An idle player is first rewound and prepared so
    // play() has media to start.
    val playerInstance = currentPlayerOrAttached() ?: return
    if (source == null) {
      return
    }
    if (playerInstance.playbackState == Player.STATE_IDLE) {
      playerInstance.seekTo(0L)
      playerInstance.prepare()
    }
    if (shouldRestartPlaybackFromBeginning(playerInstance.playbackState)) {
      playerInstance.seekTo(0L)
    }
    hideError()
    playerInstance.playWhenReady = true
    playerInstance.play()
    syncDanmuPlaybackState()
    applyOverlayState()
  }

  fun seekTo(positionMs: Long) {
    // Negative input clamps to zero, so -500 becomes 0, and a zero target is never kept pending.
    // The pending value survives only when no player is attached, because seeking an attached
    // player clears it.
    val safePosition = positionMs.coerceAtLeast(0L)
    resumePositionMs = safePosition
    pendingSeekPositionMs = safePosition.takeIf { it > 0L }
    val playerInstance = currentPlayerOrAttached()
    if (playerInstance != null) {
      // Reads playWhenReady before the seek so it can be set back to true afterwards.
      val shouldPreserveAutoplay = playerInstance.playWhenReady
      playerInstance.seekTo(safePosition)
      if (shouldPreserveAutoplay) {
        playerInstance.playWhenReady = true
      }
      pendingSeekPositionMs = null
    }
    // Comments already on screen belong to the old position, so both overlays are emptied before
    // progress is dispatched.
    danmuOverlay.clearAll()
    fullscreenDanmuOverlay?.clearAll()
    onSeeked?.invoke(safePosition)
    dispatchPlaybackProgress()
    syncDanmuPlaybackState()
    applyOverlayState()
    updatePosterVisibility()
  }

  fun sendDanmu(text: String, color: Int) {
    // Comments are silently dropped while danmu is off. Otherwise they go to both overlays so the
    // fullscreen view shows the same stream.
    if (!danmuEnabled) {
      return
    }
    danmuOverlay.submit(text, color)
    fullscreenDanmuOverlay?.submit(text, color)
  }

  var autoPauseEnabled: Boolean = true

  var autoplay: Boolean = false
    set(value) {
      field = value
      val playerInstance = currentPlayerOrAttached()
      if (playerInstance != null) {
        playerInstance.playWhenReady = resolvePlayWhenReadyAfterAutoplayChange(playerInstance.playWhenReady, value)
      }
      updatePosterVisibility()
    }

  /**
   * In dp.
   */
  var borderRadius: Double = 0.0
    set(value) {
      field = value
      // Scales the value by screen density, so 8 at density 2.75 gives 22px. Outline clipping is on
      // only for a positive radius.
      borderRadiusPx = (value * resources.displayMetrics.density).toFloat()
      clipToOutline = borderRadiusPx > 0f
      invalidateOutline()
    }

  var controlsEnabled: Boolean = true
    set(value) {
      field = value
      applyOverlayState()
    }

  var danmuButtonEnabled: Boolean
    get() = showDanmuButton
    set(value) {
      showDanmuButton = value
      applyOverlayState()
    }

  var danmuEnabled: Boolean = false
    set(value) {
      field = value
      // Turning danmu off hides and empties both overlays. Turning it on resyncs them with playback
      // instead.
      danmuOverlay.visibility = if (value) View.VISIBLE else View.GONE
      fullscreenDanmuOverlay?.visibility = if (value) View.VISIBLE else View.GONE
      if (!value) {
        danmuOverlay.clearAll()
        fullscreenDanmuOverlay?.clearAll()
      } else {
        syncDanmuPlaybackState()
      }
      applyOverlayState()
    }

  /**
   * In seconds; 0 or less means the player's own duration is used.
   */
  var durationOverride: Double = 0.0
    set(seconds) {
      field = seconds
      // Converts seconds to milliseconds, so 12.5 becomes 12500, and negatives become 0.
      durationOverrideMs = (seconds * 1000).toLong().coerceAtLeast(0L)
      val player = this.player
      val currentPosition = player?.currentPosition?.coerceAtLeast(0L) ?: 0L
      val duration = orZero(player?.duration ?: 0L)
      // Skips the progress push while the user is dragging the seek bar, so their thumb position is
      // not overwritten.
      if (!controlBar.isSeeking) {
        controlBar.updateProgress(currentPosition, effectiveDurationMs(duration), player?.bufferedPercentage ?: 0)
      }
    }

  fun setFullscreen(enabled: Boolean) {
    // Asking for the current state again is a no-op.
    if (isFullscreen == enabled) {
      return
    }

    // The first non-null source wins. If none yields an Activity, the method returns before
    // isFullscreen changes.
    val activity = cachedActivity
      ?: activityProvider?.invoke()
      ?: ContextUtils.getActivity(context)
      ?: resolveActivity()
      ?: findActivityFromViewHierarchy()
      ?: return

    cachedActivity = activity
    isFullscreen = enabled
    if (enabled) {
      enterFullscreen(activity)
    } else {
      exitFullscreen(activity)
    }
    applyFullscreenState()
  }

  /**
   * Fullscreen changes update both bars, notify the listener, then refresh the overlay. The
   * fullscreen bar starts from the player's position, so both bars show the same progress.
   */
  private fun applyFullscreenState() {
    fullscreenControlBar?.let { bar ->
      bar.setFullscreenState(isFullscreen)
      player?.let { bar.updateProgress(it.currentPosition.coerceAtLeast(0L), effectiveDurationMs(orZero(it.duration)), it.bufferedPercentage) }
    }
    controlBar.setFullscreenState(isFullscreen)
    onFullscreenChange?.invoke(isFullscreen)
    applyOverlayState()
  }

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
    // System bars shown by a swipe appear only for a moment.
    ViewCompat.getWindowInsetsController(this)?.systemBarsBehavior =
      WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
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
    // held, and leaves fullscreen (closing its dialog and restoring the orientation) while the
    // player can still be bound back to the inline view; then removes the listeners only if the
    // observer is alive, since removing from a dead ViewTreeObserver throws
    // IllegalStateException. After that it stops the loop, releases the
    // player, advances posterLoadToken and cancels any pending poster future with interruption.
    // super.onDetachedFromWindow runs last so all of this happens while the view still counts as
    // attached.
    Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.mark(); Tracer.markValue(0); Tracer.mark(); Tracer.markValue(0); if (autoPauseEnabled) { player?.pause() }; setFullscreen(false); if (viewTreeObserver.isAlive) { viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener); viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener) }; stopProgressLoop(); releasePlayer(); posterLoadToken += 1; val future = posterLoadFuture; if (future != null) { future.cancel(true) }; super.onDetachedFromWindow()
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

  private fun applyOverlayState() {
      val playing = shouldPresentAsPlaying()
      val hasSource = source != null
      // The button shows only when all four conditions hold, e.g. controls enabled, a source set
      // and paused gives VISIBLE; playing hides it.
      centerPlayButton.visibility = if (controlsEnabled && showCenterPlayButton && !playing && hasSource) {
          VISIBLE
      } else {
          GONE
      }
      // With no source the whole bar hides, whatever the per-button flags say; so it does when the
      // owner turned the video's own control bar off.
      controlBar.visibility = if (controlsEnabled && hasSource && controlBar.showVideoControlEnabled) {
          VISIBLE
      } else {
          GONE
      }
      controlBar.setPlaying(playing)
      controlBar.setMuted(muted)
      controlBar.setDanmuEnabled(danmuEnabled)
      controlBar.setFullscreenState(isFullscreen)
      controlBar.setPlayButtonVisible(showPlayButton)
      controlBar.setMuteButtonVisible(showMuteButton)
      controlBar.setDanmuButtonVisible(showDanmuButton)
      controlBar.setFullscreenButtonVisible(showFullscreenButton)
      
      fullscreenControlBar?.setPlaying(playing)
      fullscreenControlBar?.setMuted(muted)
      fullscreenControlBar?.setDanmuEnabled(danmuEnabled)
  }

  private fun applyPlayerState(currentPlayer: SimpleExoPlayer) {
      currentPlayer.repeatMode = if (loop) {
          Player.REPEAT_MODE_ONE
      } else {
          Player.REPEAT_MODE_OFF
      }
      applyInitParams(currentPlayer)
      // Reapplying state starts or holds playback according to autoplay, not the player's prior
      // play/pause state.
      currentPlayer.playWhenReady = autoplay
      currentPlayer.playbackParameters = PlaybackParameters(playbackRate)
  }

  /**
   * Reuses an existing player; a new one is requested from ensurePlayer only while attached to a
   * window, otherwise null.
   */
  private fun currentPlayerOrAttached(): SimpleExoPlayer? {
      val currentPlayer = player
      return if (currentPlayer != null) {
          currentPlayer
      } else if (isAttachedToWindow) {
          ensurePlayer()
      } else {
          null
      }
  }

  private fun dispatchPlaybackProgress() {
      val activePlayer = player ?: return
      // Negative positions are clamped to 0 before reporting.
      val currentPositionMs = activePlayer.currentPosition.coerceAtLeast(0L)
      val totalDurationMs = effectiveDurationMs(orZero(activePlayer.duration))

      // Buffered percentage goes to onProgress only while buffering, and time updates only while
      // playing, so a paused player fires neither callback.
      if (activePlayer.playbackState == Player.STATE_BUFFERING) {
          onProgress?.invoke(activePlayer.bufferedPercentage)
      }
      if (activePlayer.isPlaying) {
          onTimeUpdate?.invoke(currentPositionMs, totalDurationMs)
      }

      // While the user drags the seek bar, progress is not pushed, so the drag position is not
      // overwritten; a live stream has no position to show.
      if (!controlBar.isSeeking && !liveMode) {
          controlBar.updateProgress(currentPositionMs, totalDurationMs, activePlayer.bufferedPercentage)
      }
  }

  /**
   * Truncates, e.g. 10f at density 2.75 gives 27.5, returned as 27.
   */
  private fun dp(value: Float): Int {
      return (value * resources.displayMetrics.density).toInt()
  }

  // A positive duration override takes precedence over the player's reported duration.
  private fun effectiveDurationMs(playerDurationMs: Long): Long {
      // Override 3000 returns 3000 regardless of the player; override 0 passes the player's
      // value, e.g. 5000, through.
      return if (durationOverrideMs > 0L) durationOverrideMs else playerDurationMs
  }

  private fun ensurePlayer(): SimpleExoPlayer {
    // Repeated calls return the same instance, so only one listener is ever registered.
    player?.let { return it }

    val newPlayer = SimpleExoPlayer.Builder(context).build()
    player = newPlayer
    playerView.player = newPlayer
    newPlayer.addListener(object : Player.Listener {
      override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
          onPlay?.invoke()
          startProgressLoop()
          // A pause ends the fullscreen loop, so playback that starts again restarts it.
          if (fullscreenDialog != null) startFullscreenProgressLoop()
        } else if (!newPlayer.playWhenReady) {
          onPause?.invoke()
          stopProgressLoop()
        } else if (newPlayer.playbackState == Player.STATE_ENDED) {
          stopProgressLoop()
        }
        syncDanmuPlaybackState()
        updatePosterVisibility()
        applyOverlayState()
      }

      override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
          Player.STATE_BUFFERING -> {
            onWaiting?.invoke()
            startProgressLoop()
            updatePosterVisibility()
          }

          Player.STATE_READY -> {
            // Apply a seek that was requested before the player was ready.
            pendingSeekPositionMs?.let { targetPositionMs ->
              pendingSeekPositionMs = null
              newPlayer.seekTo(targetPositionMs)
            }
            val firstReady = !loadedMetadataDispatched
            maybeDispatchLoadedMetadata(newPlayer)
            dispatchPlaybackProgress()
            // With autoplay set, only the first READY of a source starts playback, so a pause the
            // user made before a later rebuffer or seek stays.
            if (autoplay && firstReady) {
              newPlayer.playWhenReady = true
            }
            updatePosterVisibility()
            applyOverlayState()
          }

          Player.STATE_ENDED -> {
            dispatchPlaybackProgress()
            onEnded?.invoke()
            stopProgressLoop()
            updatePosterVisibility()
            applyOverlayState()
          }

          Player.STATE_IDLE -> {
            stopProgressLoop()
            updatePosterVisibility()
            applyOverlayState()
          }
        }
      }

      override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        liveMode = newPlayer.isCurrentMediaItemLive
      }

      override fun onPlayerError(error: PlaybackException) {
        // The error type is passed alongside the exception message, which may be null, as the
        // second argument to resolvePlaybackErrorMessage.
        val message = resolvePlaybackErrorMessage(error.message, "type=${(error as? ExoPlaybackException)?.type ?: error.errorCodeName}")
        showError(message)
        onError?.invoke(message)
        updatePosterVisibility()
        applyOverlayState()
      }
    })
    applyPlayerState(newPlayer)

    // With no source the player is built but nothing is loaded or prepared, so it stays idle.
    source?.let { newPlayer.setMediaItem(MediaItem.fromUri(it)) }
    source?.let { newPlayer.prepare() }
    // Clearing the pending value first keeps the READY handler from seeking a second time.
    pendingSeekPositionMs?.let { targetPositionMs ->
      pendingSeekPositionMs = null
      newPlayer.seekTo(targetPositionMs)
    }
    return newPlayer
  }

  private fun enterFullscreen(activity: Activity) {
    // Fullscreen is skipped without a built player, since there is nothing to show.
    val currentPlayer = player ?: return
    fullscreenPlayerView = PlayerView(context).apply {
      useController = false
      setShutterBackgroundColor(Color.BLACK)
      resizeMode = playerView.resizeMode
      this.player = currentPlayer
    }
    // Unbinding the inline view leaves the fullscreen view as the only one bound to the player.
    playerView.player = null

    val danmuOverlay = VideoDanmuOverlayView(context).apply {
      visibility = if (danmuEnabled) View.VISIBLE else View.GONE
      // The overlay starts paused or running to match the player's current state.
      setPlaybackPaused(!currentPlayer.isPlaying)
    }
    fullscreenDanmuOverlay = danmuOverlay

    val controlBar = VideoControlBar(context).apply {
      setPlaying(shouldPresentAsPlaying())
      setMuted(this@VideoHostView.muted)
      setDanmuEnabled(this@VideoHostView.danmuEnabled)
      setFullscreenState(true)
      setPlayButtonVisible(showPlayButton)
      setMuteButtonVisible(showMuteButton)
      setDanmuButtonVisible(showDanmuButton)
      setFullscreenButtonVisible(showFullscreenButton)
      showBackEnabled = this@VideoHostView.controlBar.showBackEnabled
      updateDanmuInputPosition(true)
      // The same listeners as the inline bar: the button and the dialog's dismiss both lead to
      // setFullscreen(false), so there is one exit path.
      wireControlBar(this)
    }
    fullscreenControlBar = controlBar

    val seekOverlay = VideoSeekOverlayView(context)
    fullscreenSeekOverlay = seekOverlay
    val errorView = VideoErrorView(context).apply {
      this@VideoHostView.errorView?.message?.let { show(it) }
    }
    fullscreenErrorView = errorView
    val controlsHost = LinearLayout(context).apply {
      orientation = LinearLayout.VERTICAL
      addView(controlBar, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
    fullscreenSeekControlsHost = controlsHost

    val container = VideoFullscreenOverlay(context).apply {
      addView(fullscreenPlayerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
      addView(danmuOverlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
      addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
      addView(seekOverlay, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
      addView(controlsHost, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }
    fullscreenOverlay = container

    val dialog = Dialog(activity).apply {
      requestWindowFeature(Window.FEATURE_NO_TITLE)
      setContentView(container, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
      ))
      window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
      window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
      setOnDismissListener {
        setFullscreen(false)
      }
    }

    fullscreenDialog = dialog
    // The activity is forced into sensor landscape before the dialog appears; its own orientation
    // is kept for the way back.
    if (!orientationApplied) {
      savedOrientation = activity.requestedOrientation
      orientationApplied = true
    }
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    // System UI is hidden on the dialog's window before show so it opens edge to edge.
    fullscreenDialog?.window?.let { hideSystemUI(it) }
    fullscreenDialog?.show()
    // The fullscreen progress loop starts only after the dialog is shown.
    startFullscreenProgressLoop()
  }

  /**
   * The progress loop is stopped first, then the fullscreen references are cleared, the
   * orientation is unlocked, system bars are restored and overlays are reapplied for inline mode.
   */
  private fun exitFullscreen(activity: Activity) {
    stopFullscreenProgressLoop()
    val player = this.player
    if (player != null) {
      // Detaching from the fullscreen view before attaching to the inline one keeps a single
      // surface bound to the player.
      fullscreenPlayerView?.setPlayer(null)
      playerView.setPlayer(player)
    }
    fullscreenPlayerView = null
    fullscreenControlBar = null
    fullscreenDanmuOverlay = null
    fullscreenOverlay = null
    fullscreenSeekControlsHost = null
    fullscreenSeekOverlay = null
    fullscreenErrorView = null
    fullscreenDialog?.dismiss()
    fullscreenDialog = null
    activity.requestedOrientation = if (orientationApplied) {
      savedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    } else {
      ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }
    savedOrientation = null
    orientationApplied = false
    showSystemUI(activity)
    applyOverlayState()
  }

  /**
   * Walks up the parent chain, unwrapping each view's context through ContextWrapper layers, and
   * then tries the root view's context; returns null when no Activity is found.
   */
  private fun findActivityFromViewHierarchy(): Activity? {
    var currentView: View? = this
    while (currentView != null) {
      var viewContext = currentView.context
      while (viewContext is ContextWrapper) {
        if (viewContext is Activity) {
          return viewContext
        }
        viewContext = (viewContext as ContextWrapper).baseContext
      }
      currentView = currentView.parent as? View
    }
    var rootContext = rootView.context
    while (rootContext is ContextWrapper) {
      if (rootContext is Activity) {
        return rootContext
      }
      rootContext = (rootContext as ContextWrapper).baseContext
    }
    return null
  }

  private fun handleVisibilityChange() {
    if (shouldPauseForVisibilityLoss(autoPauseEnabled, isPlaying(), isVisibleInViewport())) {
      pause()
    }
  }

  /**
   * Every condition must hold; a view that is attached and visible but clipped to a zero-area rect
   * counts as not visible.
   */
  private fun isVisibleInViewport(): Boolean =
    isAttachedToWindow &&
      this.visibility == View.VISIBLE &&
      isShown &&
      this.getGlobalVisibleRect(visibleRect) &&
      visibleRect.isEmpty.not()

  private fun hideSystemUI(window: Window) {
    // API 30 and up use WindowInsetsController, and older releases fall back to the deprecated
    // immersive sticky flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      window.decorView.windowInsetsController?.apply {
        systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        hide(WindowInsets.Type.systemBars())
      }
    } else {
      @Suppress("DEPRECATION")
      window.decorView.systemUiVisibility =
        (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          // Set the content to appear under the system bars so that the
          // content doesn't resize when the system bars hide and show.
          or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }
  }

  /**
   * True if either the inline or the fullscreen control bar is mid-drag; a missing fullscreen bar
   * counts as not seeking.
   */
  private fun isUserSeeking(): Boolean {
    val normalSeeking = controlBar.isSeeking
    val fullscreenSeeking = fullscreenControlBar?.isSeeking ?: false
    return normalSeeking || fullscreenSeeking
  }

  private fun loadPosterIfNeeded() {
    val url = posterUrl
    posterLoadToken += 1
    val token = posterLoadToken
    // Any earlier load is cancelled and the poster is cleared before a blank or null URL returns
    // early.
    posterLoadFuture?.cancel(true)
    posterView.setImageDrawable(null)
    if (url == null || url.isBlank()) {
      return
    }
    posterLoadFuture = POSTER_EXECUTOR.submit {
      try {
        val bitmap = captureThumbnail(url)
        this@VideoHostView.post {
          // Example: URL A gets token 1 and URL B gets token 2; when A's bitmap arrives, 1 differs
          // from 2, so it is dropped.
          if (posterLoadToken == token && posterUrl == url) {
            posterView.setImageBitmap(bitmap)
          }
        }
      } catch (_: Exception) {
        this@VideoHostView.post {
          // Poster extraction is best-effort; keep black screen instead of surfacing a secondary
          // playback failure from metadata retrieval.
          if (posterLoadToken == token) {
            posterView.setImageDrawable(null)
          }
        }
      }
    }
  }

  // 已结束或空闲时不算播放；否则只要 playWhenReady 且正在播放、拖动、缓冲或就绪，就按播放态展示。
  private fun shouldPresentAsPlaying(): Boolean {
    val currentPlayer = player ?: return false
    // An ended or idle player never counts as playing, even if playWhenReady is still true.
    if (currentPlayer.playbackState == Player.STATE_ENDED || currentPlayer.playbackState == Player.STATE_IDLE) {
      return false
    }
    if (!currentPlayer.playWhenReady) {
      return false
    }
    return currentPlayer.isPlaying ||
      isUserSeeking() ||
      currentPlayer.playbackState == Player.STATE_BUFFERING ||
      currentPlayer.playbackState == Player.STATE_READY
  }

  private fun showSystemUI(activity: Activity) {
    // API 30 and later use WindowInsetsController. Older versions reset the deprecated
    // systemUiVisibility flags to 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val controller: WindowInsetsController? = activity.window.decorView.windowInsetsController
      controller?.show(WindowInsets.Type.systemBars())
    } else {
      @Suppress("DEPRECATION")
      activity.window.decorView.systemUiVisibility = 0
    }
  }

  private fun startFullscreenProgressLoop() {
    // The guard stops a second post, which would run two copies of the runnable and double the
    // update rate.
    if (fullscreenProgressRunning) {
      return
    }
    fullscreenProgressRunning = true
    mainHandler.post(fullscreenProgressRunnable)
  }

  private fun startProgressLoop() {
    if (progressLoopRunning) {
      return
    }
    progressLoopRunning = true
    mainHandler.post(progressRunnable)
  }

  private fun stopFullscreenProgressLoop() {
    if (!fullscreenProgressRunning) {
      return
    }
    fullscreenProgressRunning = false
    // Also removes any pending delayed post, so no further tick runs.
    mainHandler.removeCallbacks(fullscreenProgressRunnable)
  }

  private fun stopProgressLoop() {
    if (!progressLoopRunning) {
      return
    }
    progressLoopRunning = false
    mainHandler.removeCallbacks(progressRunnable)
  }

  private fun syncDanmuPlaybackState() {
    // Both the inline and fullscreen overlays get the same paused state.
    val paused = !isPlaying()
    danmuOverlay.setPlaybackPaused(paused)
    fullscreenDanmuOverlay?.setPlaybackPaused(paused)
  }

  // 封面只在有封面地址、有播放源、尚未进入播放态且还没有播放进度时显示。
  private fun updatePosterVisibility() {
    // For example, with a poster URL and a source set, playback not started and position 0, the
    // poster shows. Once the position reaches 1 ms or the player is playing, it hides.
    val showPoster = !posterUrl.isNullOrBlank() &&
      source != null &&
      !shouldPresentAsPlaying() &&
      currentPositionMs() <= 0L
    posterView.visibility = if (showPoster) View.VISIBLE else View.GONE
  }

  fun currentPositionMs(): Long {
    // Negative player positions are clamped to 0. Without a player, the saved resumePositionMs is
    // returned.
    return player?.currentPosition?.coerceAtLeast(0L) ?: resumePositionMs
  }

  internal fun debugHasPlayer(): Boolean = player != null

  internal fun debugSource(): String? = source


  /**
   * Stops playback and goes back to the start; the player is kept, so play() prepares it again.
   */
  fun stop() {
    pendingSeekPositionMs = null
    resumePositionMs = 0L
    player?.let {
      it.stop()
      it.seekTo(0L)
    }
    stopProgressLoop()
    danmuOverlay.clearAll()
    fullscreenDanmuOverlay?.clearAll()
    syncDanmuPlaybackState()
    updatePosterVisibility()
    applyOverlayState()
  }

  fun getPlayerView(): PlayerView = playerView

  fun getCoverView(): FrameLayout = coverView

  fun getDefaultPlayIndicator(): VideoPlayIndicatorView = defaultPlayIndicator

  fun getCurrentTextureIndex(): Int = currentTextureIndex

  fun setStarted(value: Boolean) {
    started = value
  }

  fun setPlaysInline(value: Boolean) {}

  fun setEnableFullscreen(value: Boolean) {
    enableFullscreen = value
  }

  fun setEnableControl(value: Boolean) {}

  fun setControlsList(value: List<String>) {}

  fun setEnableAndroidFullscreen(value: Boolean) {
    enableAndroidFullscreen = value
  }

  fun setEnableAndroidLoop(value: Boolean) {
    enableAndroidLoop = value
  }

  fun setAutoRotate(value: Boolean) {}

  /**
   * Autoplay by this name only sets the started flag.
   */
  fun setAutoPlay(value: Boolean) {
    setStarted(value)
  }

  fun setFloatMode(value: Boolean) {}

  fun setInitParams(value: XVideoInitParamsRecord) {
    initParams = value
    player?.let { applyInitParams(it) }
  }

  fun setSubtitles(value: List<XVideoSubtitleRecord>) {
    subtitles = value
    applySubtitles()
  }

  fun setVideoTextrueIndex(value: Int) {
    currentTextureIndex = value
    applyOverlayState()
  }

  /**
   * The Double rate is narrowed to Float before it reaches the player; a rate that is not
   * positive is ignored and the speed stays as it was.
   */
  fun setPlayRate(value: Double) {
    value.toFloat().takeIf { it > 0f }?.let { setPlaybackRate(it) }
  }

  fun setDeclaredContentWidth(value: Float) {
    contentWidth = value.pxOf()
    requestLayoutOnMainThread()
  }

  fun setDeclaredContentHeight(value: Float) {
    contentHeight = value.pxOf()
    requestLayoutOnMainThread()
  }

  fun setContentDisplay(value: String) {
    // An empty value falls back to "block".
    contentDisplay = value.ifEmpty { "block" }
  }

  /**
   * A positive declared size wins, otherwise the 300 by 150 default is used, and children are
   * measured EXACTLY at that size. For example, contentWidth 0 and contentHeight 400 give
   * 300.pxOf() by 400.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val width = contentWidth.takeIf { it > 0 } ?: 300.pxOf()
    val height = contentHeight.takeIf { it > 0 } ?: 150.pxOf()
    super.onMeasure(
      MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    )
    // Negative sizes are clamped to zero before they become the measured dimensions.
    setMeasuredDimension(width.coerceAtLeast(0), height.coerceAtLeast(0))
  }

  private fun Number.pxOf(): Int = dp(toFloat())

  private fun requestLayoutOnMainThread() {
    if (Looper.myLooper() == Looper.getMainLooper()) requestLayout() else post { requestLayout() }
  }

  private fun applyInitParams(currentPlayer: SimpleExoPlayer) {
    // Sound is off when either the element's own flag or the init params ask for mute; for
    // example, muted false with initParams muted true gives volume 0.
    currentPlayer.volume = if (muted || initParams?.muted?.get() == true) 0f else 1f
    // Repeating one item is on when either the loop property or the init params request it.
    currentPlayer.repeatMode = if (loop || initParams?.loop?.get() == true) Player.REPEAT_MODE_ONE
    else Player.REPEAT_MODE_OFF
  }

  private fun applySubtitles() {
    val currentPlayer = player ?: return
    val selectedLanguages = linkedSetOf<String>()
    // A language is preferred for every subtitle that has both a language and a src, whether or
    // not it is marked default. For example, an "en" track with a src adds "en".
    val subtitleConfigurations = subtitles.map { subtitle ->
      if (subtitle.language.get().isNotEmpty() && !subtitle.src.get().isNullOrEmpty()) {
        selectedLanguages += subtitle.language.get()
      }
      // The language string serves as id, label and language, and the src's path picks the MIME
      // type; a missing src becomes an empty URI.
      MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.src.get().orEmpty()))
        .setId(subtitle.language.get())
        .setLabel(subtitle.language.get())
        .setLanguage(subtitle.language.get())
        .setMimeType(resolveSubtitleMimeType(Uri.parse(subtitle.src.get().orEmpty()).path.orEmpty()))
        .setSelectionFlags(if (subtitle.default.get()) C.SELECTION_FLAG_DEFAULT else 0)
        .build()
    }
    // The current media item is rebuilt with the new subtitle list; with no current item this step
    // is skipped, and false keeps the playback position.
    val mediaItem = currentPlayer.currentMediaItem?.buildUpon()
      ?.setSubtitleConfigurations(subtitleConfigurations)
      ?.build()
    if (mediaItem != null) currentPlayer.setMediaItem(mediaItem, false)
    val disabledTrackTypes = linkedSetOf<Int>()
    // With no preferred language, text tracks are disabled.
    if (selectedLanguages.isEmpty()) {
      disabledTrackTypes += C.TRACK_TYPE_TEXT
    }
    currentPlayer.trackSelectionParameters = currentPlayer.trackSelectionParameters.buildUpon()
      .setDisabledTrackTypes(disabledTrackTypes)
      .setPreferredTextLanguages(*selectedLanguages.toTypedArray())
      .build()
    // The subtitle view shows only while a text language is preferred.
    playerView.subtitleView?.visibility = if (selectedLanguages.isEmpty()) View.GONE else View.VISIBLE
  }

  /**
   * Picks the subtitle format from the value's file extension; WebVTT otherwise.
   */
  private fun resolveSubtitleMimeType(value: String): String =
    when (value.substringAfterLast('.', "").lowercase()) {
      "srt" -> MimeTypes.APPLICATION_SUBRIP
      "ass", "ssa" -> MimeTypes.TEXT_SSA
      "ttml", "dfxp", "xml" -> MimeTypes.APPLICATION_TTML
      else -> MimeTypes.TEXT_VTT
    }

  fun setPlaybackRate(rate: Float) {
    playbackRate = rate
    player?.playbackParameters = PlaybackParameters(rate)
  }

  /**
   * Where playback starts, in seconds; negative values count as 0.
   */
  fun setInitialTime(seconds: Double) {
    configuredInitialPositionMs = (seconds * 1000).toLong().coerceAtLeast(0L)
    seekTo(configuredInitialPositionMs)
  }

  private fun shouldKeepProgressLoopRunning(): Boolean {
    val currentPlayer = player ?: return false
    return currentPlayer.isPlaying || currentPlayer.playbackState == Player.STATE_BUFFERING
  }

  private fun shouldPauseForVisibilityLoss(autoPause: Boolean, playing: Boolean, visible: Boolean): Boolean =
    autoPause && playing && !visible

  private fun shouldRestartPlaybackFromBeginning(playbackState: Int): Boolean =
    playbackState == Player.STATE_ENDED

  /**
   * Turning autoplay on starts playback; turning it off leaves a running playback alone.
   */
  private fun resolvePlayWhenReadyAfterAutoplayChange(current: Boolean, autoplay: Boolean): Boolean =
    autoplay || current

  private fun resolvePlaybackErrorMessage(message: String?, detail: String): String =
    if (message.isNullOrBlank()) detail else "$message ($detail)"

  private fun maybeDispatchLoadedMetadata(currentPlayer: SimpleExoPlayer) {
    if (loadedMetadataDispatched) return
    loadedMetadataDispatched = true
    if (durationOverrideMs <= 0L) {
      controlBar.updateProgress(currentPlayer.currentPosition.coerceAtLeast(0L), orZero(currentPlayer.duration), currentPlayer.bufferedPercentage)
    }
    onLoadedMetadata?.invoke()
  }

  private fun orZero(value: Long): Long = if (value < 0) 0L else value

  private fun resolveActivity(): Activity? = ContextUtils.getActivity(rootView.context)

  /**
   * Keeps the position, so a later attach resumes where playback was.
   */
  private fun releasePlayer() {
    val currentPlayer = player ?: return
    resumePositionMs = currentPlayer.currentPosition.coerceAtLeast(0L)
    pendingSeekPositionMs = resumePositionMs.takeIf { it > 0L }
    stopFullscreenProgressLoop()
    playerView.player = null
    fullscreenPlayerView?.player = null
    currentPlayer.release()
    player = null
    loadedMetadataDispatched = false
  }

  /**
   * Sets the listeners of the control bar's version that this host drives on bar (the inline one
   * and the fullscreen one).
   */
  private fun wireControlBar(bar: VideoControlBar) = bar.apply {
    // The lambda looks up the host's provider each time it is called, so a provider assigned after
    // construction is still used.
    this.activityProvider = { this@VideoHostView.activityProvider?.invoke() }
    onMuteToggle = { muted = !muted }
    setDanmuBoardListener(object : VideoDanmuBoardListener {
      override fun onPreviewChanged(visible: Boolean) {
        // In fullscreen the preview is shown through the fullscreen overlay. Otherwise it goes to
        // the inline danmu overlay.
        if (isFullscreen) {
          setFullscreenOverlayVisibleInternal(visible)
        } else {
          danmuOverlay.setPreviewVisible(visible)
        }
      }

      override fun onDanmuListChanged(items: List<XVideoDanmuItem>) {
        mergeNativeDanmuItems(items)
        // The fullscreen list is rebuilt only while a fullscreen danmu overlay exists. The items
        // are filtered to the current playback position.
        if (fullscreenDanmuOverlay != null) {
          replaceFullscreenDanmuItems(danmuItemsAtPlaybackPosition())
        }
      }

      override fun onDanmuSendResult(success: Boolean, message: String?) {
        postDanmuSendResult(success, message)
      }

      override fun onEditTextFocusChanged(visible: Boolean) {
        bar.setDanmuEditTextFocused(visible)
        // The viewport lock applies only in fullscreen, where the fullscreen danmu overlay is the
        // one the user interacts with.
        if (isFullscreen) {
          fullscreenDanmuOverlay?.setViewportInteractionLocked(visible)
        }
      }
    })
    setTextEditListener(
      object : VideoControlBar.DanmuTextEditListener {
        override fun onDanmuTextChanged(text: String?) {
          // The input position is recalculated for the current mode on every text change. Null or
          // empty text hides the preview in both overlays instead of showing an empty bubble.
          bar.updateDanmuInputPosition(isFullscreen)
          if (text.isNullOrEmpty()) {
            danmuOverlay.hidePreviewBubble()
            fullscreenDanmuOverlay?.hidePreview()
          } else {
            danmuOverlay.productPreviewDanmu(text)
            fullscreenDanmuOverlay?.productPreviewDanmu(text)
          }
        }
    })
    setBackPressed(object : VideoControlBar.VideoControlBarClickListener {
      override fun onClick() {
        // In fullscreen, back only leaves fullscreen and returns. Otherwise the press is forwarded
        // to lynxView when it is present.
        if (isFullscreen) {
          exitFullscreen()
          return
        }
        lynxView?.let { view ->
          view.backPressed()
        }
      }
    })
    setDanmuClosePressed(object: VideoControlBar.VideoControlBarClickListener {
      override fun onClick() {
        setDanmuShown(false)
      }
    })
    setDanmuShowPressed(object: VideoControlBar.VideoControlBarClickListener {
      override fun onClick() {
        setDanmuShown(true)
      }
    })
    setFullScreenPressed(object: VideoControlBar.VideoControlBarClickListener {
      override fun onClick() {
        requestFullscreen()
      }
    })
    setExitFullScreenPressed(object: VideoControlBar.VideoControlBarClickListener {
      override fun onClick() {
        exitFullscreen()
      }
    })
    setPlayPressed(object: VideoControlBar.VideoControlBarClickListener {
      override fun onClick() {
        // Without a player (none is attached yet) one is made for the source and starts at
        // initialTime; with no source this does nothing.
        if (player == null) {
          val src = source
          if (src.isNullOrEmpty()) {
            return
          }
          initPlayer(src, initialTime)
          this@VideoHostView.start()
          return
        }
        // 播放按钮本质是“从当前位置恢复继续”，而不是总是回到起点或重新加载源。
        this@VideoHostView.start()
      }
    })
    setPausePressed(object: VideoControlBar.VideoControlBarClickListener {
      override fun onClick() {
        // 暂停只写到 ExoPlayer；控制条显示态再通过 PlaybackUpdate 异步收敛。
        this@VideoHostView.pause()
      }
    })
    setSeek(object: VideoControlBar.SeekListener {
      override fun onPreview(positionMs: Long?) {
        // A null preview position means the drag has ended. A non-null position starts or
        // continues tracking and moves the preview to that position.
        if (positionMs == null) {
          onStopTrackingTouch()
        } else {
          onStartTrackingTouch()
          this@VideoHostView.onProgressChanged(positionMs)
        }
      }

      override fun onCommit(positionMs: Long?) {
        commitSeek(positionMs)
      }
    })
  }

  /** Starts or resumes playback (the play button). */
  fun start() = play()

  fun requestFullscreen() = setFullscreen(true)

  fun exitFullscreen() = setFullscreen(false)

  fun setDanmuShown(shown: Boolean) {
    danmuEnabled = shown
  }

  private fun initPlayer(src: String, initialTimeSeconds: Double) {
    source = src
    ensurePlayer()
    setInitialTime(initialTimeSeconds)
  }

  private fun activeSeekOverlay(): VideoSeekOverlayView =
    if (isFullscreen) fullscreenSeekOverlay ?: seekOverlay else seekOverlay

  private fun onStartTrackingTouch() {
    if (activeSeekOverlay().visibility != View.VISIBLE) {
      onProgressChanged(currentPositionMs())
    }
  }

  /** The seek overlay shows where the drag points. */
  private fun onProgressChanged(positionMs: Long) {
    activeSeekOverlay().show(positionMs, effectiveDurationMs(orZero(player?.duration ?: 0L)))
  }

  private fun onStopTrackingTouch() {
    seekOverlay.hide()
    fullscreenSeekOverlay?.hide()
  }

  private fun commitSeek(positionMs: Long?) {
    positionMs?.let { seekTo(it) }
  }

  /** The error view sits under the control bar; it is added the first time an error shows. */
  private fun showError(message: String) {
    val view = errorView ?: VideoErrorView(context).also { errorView = it }
    if (!errorViewAttached) {
      addView(view, indexOfChild(controlBar), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
      errorViewAttached = true
    }
    view.show(message)
    fullscreenErrorView?.show(message)
  }

  private fun hideError() {
    errorView?.hide()
    fullscreenErrorView?.hide()
  }

  private fun setFullscreenOverlayVisibleInternal(visible: Boolean) {
    fullscreenDanmuOverlay?.setPreviewVisible(visible)
  }

  /** New comments from the board join the list and, while danmu is on, cross the inline video. */
  private fun mergeNativeDanmuItems(items: List<XVideoDanmuItem>) {
    for (item in items) {
      if (item in nativeDanmuItems) continue
      nativeDanmuItems.add(item)
      if (danmuEnabled && !isFullscreen) {
        danmuOverlay.submit(item.text, item.color)
      }
    }
    nativeDanmuItems.sortWith(DanmuTimeComparator())
  }

  /** The board's comments that would still be on screen at the current position. */
  private fun danmuItemsAtPlaybackPosition(): List<XVideoDanmuItem> {
    val now = currentPositionMs()
    return nativeDanmuItems.filter { it.timeMs <= now && now - it.timeMs < DANMU_ON_SCREEN_MS }
  }

  private fun replaceFullscreenDanmuItems(items: List<XVideoDanmuItem>) {
    val overlay = fullscreenDanmuOverlay ?: return
    overlay.clearAll()
    if (danmuEnabled) {
      items.forEach { overlay.submit(it.text, it.color) }
    }
  }

  /** A refused send shows its reason. */
  private fun postDanmuSendResult(success: Boolean, message: String?) {
    mainHandler.post {
      if (!success && !message.isNullOrEmpty()) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
      }
    }
  }

  /**
   * The first frame of the video at url, read on the poster thread.
   */
  private fun captureThumbnail(url: String): Bitmap? {
    val retriever = MediaMetadataRetriever()
    try {
      if (url.startsWith("http://") || url.startsWith("https://")) {
        retriever.setDataSource(url, HashMap())
      } else {
        retriever.setDataSource(url)
      }
      return retriever.getFrameAtTime(0L)
    } finally {
      retriever.release()
    }
  }
}
