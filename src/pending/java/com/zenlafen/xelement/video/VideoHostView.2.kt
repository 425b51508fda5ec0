package com.zenlafen.xelement.video

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Hosts video playback as one layered view, stacking the player surface, a poster image, a danmu
 * overlay, a center play button and a bottom control bar, and wiring the bar's callbacks back into
 * this view.
 */
internal class VideoHostView(
  context: Context,
) : FrameLayout(context) {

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

  private val danmuOverlay = VideoDanmuOverlayView(context)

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

  private val controlBar = VideoControlBar(context).apply {
    layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
      gravity = Gravity.BOTTOM
    }
  }

  private var player: SimpleExoPlayer? = null

  /**
   * Read each time the outline provider computes the outline, so a new radius only takes effect
   * when the outline is recomputed.
   */
  private var borderRadiusPx = 0f

  // Props from control bar and center button visibility.
  var showPlayButton = true
    set(value) {
      field = value
      centerPlayButton.visibility = if (value) View.VISIBLE else View.GONE
    }

  var showFullscreenButton = true
    set(value) {
      field = value
      controlBar.setFullscreenVisible(value)
    }

  private var fullscreenDialog: Dialog? = null
  private var fullscreenControlBar: VideoControlBar? = null
  /**
   * Set while the fullscreen progress runnable is scheduled and cleared when it stops rescheduling
   * itself.
   */
  private var fullscreenProgressRunning = false

  var showCenterPlayButton = true

  private var danmuEnabled = false

  /**
   * Both listeners re-check auto-pause, one on scroll and one on layout, and are held as fields so
   * the registered instances stay stable references.
   */
  private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener { updateAutoPausePlayback() }
  private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateAutoPausePlayback() }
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
          mainHandler.postDelayed(this, 250L)
        }
      }
    }

  private var autoPauseEnabled = true

  private var controlsEnabled = true

  private var playbackRate = 1.0f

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
    addView(danmuOverlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    addView(centerPlayButton)
    addView(controlBar)

    centerPlayButton.setOnClickListener {
      danmuOverlay.onUserInteraction()
      // With no player, player?.isPlaying is not true, so a tap calls play().
      if (player?.isPlaying == true) pause() else play()
    }

    controlBar.setOnPlayToggle {
      if (isPlaying()) pause() else play()
    }
    controlBar.setOnSeek { ms ->
      seekTo(ms)
    }
    controlBar.setOnDanmuToggle {
      setDanmuEnabled(!danmuEnabled)
    }
    controlBar.setOnMuteToggle {
      setMuted(!muted)
    }
    controlBar.setOnFullscreenToggle {
      setFullscreen(!isFullscreen)
    }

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
        val duration = effectiveDurationMs(player.duration.orZero())
        val bar = fullscreenControlBar
        // The update is skipped while the user is dragging the seek bar, so the thumb is not
        // pulled away from the finger.
        if (bar == null || !bar.isSeeking()) {
          fullscreenControlBar?.updateProgress(position, duration, player.bufferedPercentage)
        }
        // Polling continues only while playing or buffering with the dialog open. For example, a
        // pause ends the loop and clears fullscreenProgressRunning.
        if (isAttachedToWindow && fullscreenDialog != null &&
          (player.isPlaying || player.playbackState == Player.STATE_BUFFERING)
        ) {
          mainHandler.postDelayed(this, 250L)
        } else {
          fullscreenProgressRunning = false
        }
      }
    }

}
