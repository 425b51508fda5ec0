/*
 * Hosts video playback in a frame layout where taps toggle play and pause. Fullscreen changes
 * update the fullscreen bar, notify the listener, then refresh the overlay; progress reports clamp
 * negative player values to zero.
 */
package com.zenlafen.xelement.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

class VideoHostView(context: Context) : FrameLayout(context) {
  private var autoplay = false
  private var danmuEnabled = false
  private var fullscreenControlBar: VideoControlBar? = null
  private var isFullscreen = false
  private var muted = false
  private var pendingSeekPositionMs: Long? = null
  private var progressLoopRunning = false
  private val mainHandler = Handler(Looper.getMainLooper())

  private var controlBar: VideoControlBar
  private var overlay: View

  init {
    // Tapping toggles between playing and paused.
    setOnClickListener {
      if (isPlaying()) {
        pause()
      } else {
        play()
      }
    }
  }

  private fun applyFullscreenState() {
    fullscreenControlBar?.let { bar ->
      bar.setFullscreen(isFullscreen)
      // The position comes from the inline controlBar, so both bars show the same progress.
      bar.setProgress(durationMs, controlBar.currentPositionMs)
    }
    onFullscreenChanged?.invoke(isFullscreen)
    applyOverlayState()
  }

  private fun dispatchPlaybackProgress() {
    // Nothing is reported until both a listener and a player are set.
    val onPlaybackProgress = onPlaybackProgress ?: return
    val player = player ?: return
    val currentPositionMs = player.currentPosition.orZero()
    val playerDurationMs = player.duration.orZero()
    onPlaybackProgress(currentPositionMs, effectiveDurationMs(playerDurationMs))
  }

  private fun effectiveDurationMs(playerDurationMs: Long): Long {
    // A clamped player duration of 0 falls back to the stored durationMs, while 5000 passes
    // through.
    return if (playerDurationMs > 0) playerDurationMs else durationMs
  }

  /**
   * -1 becomes 0.
   */
  private fun Long.orZero(): Long = if (this < 0) 0L else this
}
