/*
 * Hosts an ExoPlayer video surface inside a black frame, with a poster image stacked above it and
 * a cover layer on top, and keeps the element's declared properties as plain fields. Each setter
 * stores its value and then calls an apply step that pushes the value into the current player, and
 * these steps return early while no player exists. While the view is attached, a scroll listener
 * reports visibility changes; detaching pauses playback and stops the progress loop. Posters are
 * fetched on a worker thread, and a token makes sure that only the newest request reaches the
 * image view.
 */
package com.zenlafen.xelement.video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import java.net.URL

@SuppressLint("ViewConstructor")
class VideoHostView(context: Context) : FrameLayout(context) {
  /**
   * The built-in controller is off and the view neither focuses nor handles clicks, so touches
   * reach this host; keeping content on reset leaves the last frame showing when the player is
   * detached or released.
   */
  private val playerView = PlayerView(context).apply {
    useController = false
    setKeepContentOnPlayerReset(true)
    isFocusable = false
    isClickable = false
    layoutParams = LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
  }
  /**
   * CENTER_CROP fills the whole frame and trims whichever axis overflows.
   */
  private val posterView = AppCompatImageView(context).apply {
    scaleType = ImageView.ScaleType.CENTER_CROP
    isClickable = false
    isFocusable = false
    layoutParams = LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
  }
  private val coverView = FrameLayout(context).apply {
    isClickable = false
    isFocusable = false
    layoutParams = LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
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

  private var source: String? = null
  private var poster: String? = null
  private var started = false
  private var paused = true
  private var muted = false
  private var objectFit: ObjectFit = ObjectFit.CONTAIN
  private var controls = false
  private var loop = false
  private var initParams: XVideoInitParamsRecord? = null
  private var subtitles: List<XVideoSubtitleRecord> = emptyList()
  private var onLoadedMetadata: (() -> Unit)? = null
  private var onTimeUpdate: ((Float) -> Unit)? = null
  private var onSeeked: (() -> Unit)? = null
  private var onEnded: (() -> Unit)? = null
  private var playRate: Float = 1f
  private var enableFullscreen: Boolean = true
  private var enableAndroidFullscreen = true
  private var enableAndroidLoop = true
  /**
   * Declared content size in pixels; zero means undeclared, and onMeasure then falls back to 300
   * by 150.
   */
  private var contentWidth: Int = 0
  private var contentHeight: Int = 0

  private var player: SimpleExoPlayer? = null
  /**
   * Guards the loaded-metadata callback so it fires at most once for each time the flag is clear.
   */
  private var loadedMetadataDispatched = false
  /**
   * Set by releasePlayer only when the saved position is positive, otherwise null.
   */
  private var pendingSeekPositionMs: Long? = null
  private var resumePositionMs = 0L
  private var posterUrl: String? = null
  /**
   * Incremented on every poster request, so a result whose token no longer matches is ignored.
   */
  private var posterLoadToken = 0L
  private var playStartAtMs = 0L
  private var lastTrackedPositionMs = 0L
  private var watchedDurationMs = 0L
  private var didStartVideo = false
  private var progressRunnable: Runnable? = null
  private var currentTextureIndex = -1
  private var sessionId = 0
  private var contentDisplay = "block"
  private var initParamsChanged = false

  private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
    handleVisibilityChange()
  }

  /**
   * Child order sets the stacking: the player is at the bottom, the poster covers it, and the
   * cover layer sits on top.
   */
  init {
    layoutParams = XSimpleElement.defaultLayoutParams()
    setBackgroundColor(Color.BLACK)
    addView(playerView)
    addView(posterView)
    addView(coverView)
    refreshOverlayViews()
    syncProgressLoop()
  }

  fun getPlayerView(): PlayerView = playerView
  fun getCoverView(): FrameLayout = coverView
  fun getDefaultPlayIndicator(): VideoPlayIndicatorView = defaultPlayIndicator
  fun getCurrentTextureIndex(): Int = currentTextureIndex

  /**
   * The declared size is reset to zero on every call, even when the value is unchanged, but layout
   * is requested only for a different source.
   */
  fun setSource(value: String?) {
    val changed = source != value
    source = value
    contentWidth = 0
    contentHeight = 0
    refreshPlayerSource()
    refreshOverlayViews()
    if (changed) {
      requestLayoutOnMainThread()
    }
  }

  fun setPoster(value: String?) {
    poster = value
    refreshOverlayViews()
  }

  fun setStarted(value: Boolean) {
    started = value
  }

  fun setPlaysInline(value: Boolean) {}

  fun setPaused(value: Boolean) {
    paused = value
    applyPlaybackState()
    syncProgressLoop()
  }

  fun setMuted(value: Boolean) {
    muted = value
    applyAudioState()
  }

  fun setControls(value: Boolean) {
    controls = value
    refreshOverlayViews()
    updatePlayerControls()
  }

  fun setLoop(value: Boolean) {
    loop = value
    applyResizeMode()
    applyRepeatMode()
  }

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
   * Autoplay only sets the started flag.
   */
  fun setAutoPlay(value: Boolean) {
    setStarted(value)
  }
  fun setFloatMode(value: Boolean) {}

  fun setObjectFit(value: ObjectFit) {
    objectFit = value
    applyResizeMode()
  }

  fun setInitParams(value: XVideoInitParamsRecord) {
    initParams = value
    applyAudioState()
  }

  fun setSubtitles(value: List<XVideoSubtitleRecord>) {
    subtitles = value
    applySubtitles()
  }

  fun setVideoTextrueIndex(value: Int) {
    currentTextureIndex = value
    refreshOverlayViews()
  }

  /**
   * The Double rate is narrowed to Float before it reaches the player.
   */
  fun setPlayRate(value: Double) {
    playRate = value.toFloat()
    applyPlaybackSpeed()
  }

  /**
   * If the player already reports a duration, a callback set late still fires at once; the
   * dispatch flag keeps it from firing twice.
   */
  fun setOnLoadedMetadata(value: (() -> Unit)?) {
    onLoadedMetadata = value
    player?.let { maybeDispatchLoadedMetadata(it) }
  }

  fun setOnTimeUpdate(value: ((Float) -> Unit)?) {
    onTimeUpdate = value
  }

  fun setOnSeeked(value: (() -> Unit)?) {
    onSeeked = value
  }

  fun setOnEnded(value: (() -> Unit)?) {
    onEnded = value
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
   * 300.pxOf() by 400. The incoming spec sizes are used only when width or height is null.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val defaultWidth = MeasureSpec.getSize(widthMeasureSpec).takeIf { it > 0 } ?: playerView.width
    val defaultHeight = MeasureSpec.getSize(heightMeasureSpec).takeIf { it > 0 } ?: playerView.height
    val width = contentWidth.takeIf { it > 0 } ?: 300.pxOf()
    val height = contentHeight.takeIf { it > 0 } ?: 150.pxOf()
    val widthSpec = when {
      width != null -> MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
      else -> widthMeasureSpec
    }
    val heightSpec = when {
      height != null -> MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
      else -> heightMeasureSpec
    }
    super.onMeasure(widthSpec, heightSpec)
    // Negative sizes are clamped to zero before they become the measured dimensions.
    setMeasuredDimension((width ?: defaultWidth).coerceAtLeast(0), (height ?: defaultHeight).coerceAtLeast(0))
  }

  /**
   * System bars shown by a swipe appear only for a moment; the scroll listener is registered here
   * and removed again on detach.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    ViewCompat.getWindowInsetsController(this)?.systemBarsBehavior =
      WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    syncProgressLoop()
  }

  /**
   * Listeners are cleared before the superclass detaches, and playback is only paused here, since
   * the player itself is kept and not released.
   */
  override fun onDetachedFromWindow() {
    playerView.setFullscreenButtonClickListener(null)
    viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
    stopProgressLoop()
    player?.playWhenReady = false
    super.onDetachedFromWindow()
  }

  private fun applyPlaybackState() {
    val currentPlayer = player ?: return
    currentPlayer.playWhenReady = !paused
    syncProgressLoop()
  }

  private fun applyAudioState() {
    val currentPlayer = player ?: return
    // Sound is off when either the element's own flag or the init params ask for mute; for
    // example, muted false with initParams muted true gives volume 0.
    currentPlayer.volume = if (muted || initParams?.muted?.get() == true) 0f else 1f
  }

  private fun applyResizeMode() {
    // ZOOM fills the view at the video's aspect ratio and crops the axis that overflows.
    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
  }

  private fun applyRepeatMode() {
    val currentPlayer = player ?: return
    // Repeating one item is on when either the loop property or the init params request it.
    currentPlayer.repeatMode = if (loop || initParams?.loop?.get() == true) Player.REPEAT_MODE_ONE
    else Player.REPEAT_MODE_OFF
  }

  private fun applyPlaybackSpeed() {
    // The rate becomes the player's speed; the single-argument constructor leaves pitch at its
    // default.
    player?.setPlaybackParameters(PlaybackParameters(playRate.coerceAtLeast(0f)))
  }

  private fun applySubtitles() {
    val currentPlayer = player ?: return
    val selectedLanguages = linkedSetOf<String>()
    // A language is preferred only for a subtitle that is not marked default and has both a
    // language and a src. For example, a non-default "en" track with a src adds "en", while a
    // default track adds nothing.
    val subtitleConfigurations = subtitles.map { subtitle ->
      if (!subtitle.default.get() && subtitle.language.get().isNotEmpty() && !subtitle.src.get().isNullOrEmpty()) {
        selectedLanguages += subtitle.language.get()
      }
      // The language string serves as id, label and language, and it also picks the MIME type; a
      // missing src becomes an empty URI.
      MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitle.src.get().orEmpty()))
        .setId(subtitle.language.get())
        .setLabel(subtitle.language.get())
        .setLanguage(subtitle.language.get())
        .setMimeType(resolveSubtitleMimeType(subtitle.language.get()))
        .setSelectionFlags(if (subtitle.default.get()) C.SELECTION_FLAG_DEFAULT else 0)
        .build()
    }

    // The current media item is rebuilt with the new subtitle list; with no current item this step
    // is skipped, and false keeps the playback position.
    val mediaItem = currentPlayer.currentMediaItem?.buildUpon()
      ?.setSubtitleConfigurations(subtitleConfigurations)
      ?.build()
    if (mediaItem != null) currentPlayer.setMediaItem(mediaItem, false)

    val disabledTrackTypes = linkedSetOf(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO)
    // With no preferred language, text tracks are disabled as well.
    if (selectedLanguages.isEmpty()) {
      disabledTrackTypes += C.TRACK_TYPE_TEXT
    }
    currentPlayer.trackSelectionParameters = currentPlayer.trackSelectionParameters.buildUpon()
      .setDisabledTrackTypes(disabledTrackTypes)
      .setPreferredTextLanguages(*selectedLanguages.toTypedArray())
      .build()
    updateSubtitleVisibility()
  }

  // Downloads the poster off the main thread; a stale result (newer token or url) is dropped.
  private fun loadPosterIfNeeded() {
    // A null or empty poster returns without touching the image already shown or the token.
    val url = poster?.takeIf { it.isNotEmpty() } ?: return
    posterUrl = url
    val token = ++posterLoadToken
    Thread {
      // Network and decode failures, and a null bitmap, end the thread quietly.
      val bitmap = runCatching {
        URL(url).openStream().use { BitmapFactory.decodeStream(it) }
      }.getOrNull() ?: return@Thread
      // The result is posted back to the main thread and applied only if no newer request or URL
      // has replaced it.
      post {
        if (posterLoadToken == token && posterUrl == url) {
          posterView.setImageBitmap(bitmap)
        }
      }
    }.start()
  }

  private fun maybeDispatchLoadedMetadata(currentPlayer: SimpleExoPlayer) {
    // Waits until a source is set and the player knows the duration, since it stays TIME_UNSET
    // until then.
    if (loadedMetadataDispatched || source == null || currentPlayer.duration == C.TIME_UNSET) return
    loadedMetadataDispatched = true
    onLoadedMetadata?.invoke()
  }

  /**
   * Maps zero and negative values to 0.
   */
  private fun Long.orZero(): Long = if (this <= 0L) 0L else this

  private fun releasePlayer() {
    player?.let { currentPlayer ->
      resumePositionMs = currentPlayer.currentPosition.coerceAtLeast(0L)
      pendingSeekPositionMs = resumePositionMs.takeIf { it > 0L }
      currentPlayer.playWhenReady = false
      // The view is detached from the player before release, so it never holds a released player.
      playerView.player = null
      currentPlayer.release()
    }
    player = null
  }

  private fun resolveActivity(): Activity? {
    var current: Context? = context
    // Unwraps context wrappers until an Activity is found, and returns null if the chain ends
    // without one.
    while (current is ContextWrapper) {
      if (current is Activity) return current
      current = current.baseContext
    }
    return null
  }

  private fun shouldKeepProgressLoopRunning(): Boolean {
    val currentPlayer = player ?: return false
    // The progress loop runs while the player is playing or buffering; with no player it stops.
    return currentPlayer.isPlaying || currentPlayer.playbackState == Player.STATE_BUFFERING
  }

}
