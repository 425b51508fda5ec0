/*
 * Hosts an ExoPlayer video inside a FrameLayout. It builds the player lazily, maps its events to
 * the host's callbacks, and can move the same player into a fullscreen dialog. ensurePlayer
 * creates one player and binds it to playerView. It then registers a listener that fires onPlay,
 * onPause, onWaiting, onEnded and onError and refreshes poster and overlay state. Finally it loads
 * the stored source and applies any pending seek. enterFullscreen only works once a player exists:
 * it rebinds that player to a new PlayerView with its own overlay and control bar, and dismissing
 * the dialog routes back through setFullscreen(false).
 */
package com.zenlafen.xelement.video

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class VideoHostView(context: Context) : FrameLayout(context) {
  /**
   * Must be assigned before ensurePlayer runs, because ensurePlayer writes this view's player
   * property.
   */
  lateinit var playerView: PlayerView
    private set
  private var player: SimpleExoPlayer? = null
  private var fullscreenDialog: Dialog? = null
  private var fullscreenPlayerView: PlayerView? = null
  private var fullscreenDanmuOverlay: VideoDanmuOverlayView? = null
  private var fullscreenControlBar: VideoControlBar? = null
  private var source: String? = null
  /**
   * Seek target held until a player exists or first reaches READY; each consumer nulls it before
   * seeking, so it is applied at most once.
   */
  private var pendingSeekPositionMs: Long? = null
  var onPlay: (() -> Unit)? = null
  var onPause: (() -> Unit)? = null
  var onWaiting: (() -> Unit)? = null
  var onEnded: (() -> Unit)? = null
  var onError: ((String) -> Unit)? = null
  var danmuEnabled: Boolean = false
  var muted: Boolean = false
  private var showPlayButton: Boolean = true
  private var showMuteButton: Boolean = true
  private var showDanmuButton: Boolean = false
  private var showFullscreenButton: Boolean = true

  private fun ensurePlayer(): SimpleExoPlayer {
    // Repeated calls return the same instance, so only one listener is ever registered.
    player?.let { return it }

    val newPlayer = SimpleExoPlayer.Builder(context).build()
    player = newPlayer
    playerView.player = newPlayer
    newPlayer.addListener(object : Player.EventListener {
      override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
          onPlay?.invoke()
          startProgressLoop()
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
            maybeDispatchLoadedMetadata(newPlayer)
            dispatchPlaybackProgress()
            // With autoplay set, every entry into READY, including after a rebuffer or seek, sets
            // playWhenReady to true again.
            if (autoplay) {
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

      override fun onPlayerError(error: ExoPlaybackException) {
        // The error type is passed alongside the exception message, which may be null, as the
        // second argument to resolvePlaybackErrorMessage.
        onError?.invoke(resolvePlaybackErrorMessage(error.message, "type=${error.type}"))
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
      // Only playWhenReady is flipped; the listener's onIsPlayingChanged then fires onPlay or
      // onPause.
      setOnPlayToggle { currentPlayer.playWhenReady = !currentPlayer.playWhenReady }
      setOnSeek { this@VideoHostView.seekTo(it) }
      setOnDanmuToggle {
        // The host flag flips first and is then mirrored onto the bar so its icon stays in step.
        this@VideoHostView.danmuEnabled = !this@VideoHostView.danmuEnabled
        setDanmuEnabled(this@VideoHostView.danmuEnabled)
      }
      setOnMuteToggle {
        this@VideoHostView.muted = !this@VideoHostView.muted
        setMuted(this@VideoHostView.muted)
      }
      // The button and the dialog's dismiss both lead to setFullscreen(false), so there is one
      // exit path.
      setOnFullscreenToggle { this@VideoHostView.setFullscreen(false) }
    }
    fullscreenControlBar = controlBar

    val container = FrameLayout(context).apply {
      addView(fullscreenPlayerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
      addView(danmuOverlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
      addView(controlBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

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
    // The activity is forced into sensor landscape before the dialog appears.
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    // System UI is hidden on the dialog's window before show so it opens edge to edge.
    fullscreenDialog?.window?.let { hideSystemUI(it) }
    fullscreenDialog?.show()
    // The fullscreen progress loop starts only after the dialog is shown.
    startFullscreenProgressLoop()
  }

}
