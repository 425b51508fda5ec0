/*
 * Hosts an ExoPlayer video inside a FrameLayout, with a danmu overlay, an optional fullscreen
 * danmu overlay and a control bar. The public setters store their value in a field and then call
 * shared refresh helpers (applyOverlayState, updatePosterVisibility, syncDanmuPlaybackState) so
 * the overlays match the new state. Playback commands get the player through
 * currentPlayerOrAttached. Fullscreen needs an Activity, which is found once and then cached.
 */
package com.zenlafen.xelement.video

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.zenlafen.tasm.utils.ContextUtils

class VideoHostView(context: Context) : FrameLayout(context) {

  private val danmuOverlay: VideoDanmuOverlayView = VideoDanmuOverlayView(context)
  private var fullscreenDanmuOverlay: VideoDanmuOverlayView? = null
  private val controlBar: VideoControlBar = VideoControlBar(context)
  private var player: SimpleExoPlayer? = null
  private var resumePositionMs = 0L
  private var activityProvider: (() -> Activity?)? = null
  private var cachedActivity: Activity? = null
  private var autoplay = false
  private var borderRadiusPx = 0f
  private var durationOverrideMs = 0L
  private var isFullscreen = false
  private var onFullscreenChange: ((Boolean) -> Unit)? = null
  private var onSeeked: ((Long) -> Unit)? = null
  private var pendingSeekPositionMs: Long? = null
  private var showDanmuButton = false
  private var source: String? = null
  private var autoPauseEnabled = false
  private var controlsEnabled = false

  internal var danmuEnabled: Boolean = false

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

  fun setActivityProvider(activityProvider: (() -> Activity?)?) {
    this.activityProvider = activityProvider
  }

  fun setAutoPauseEnabled(value: Boolean) {
    autoPauseEnabled = value
  }

  fun setAutoplay(value: Boolean) {
    autoplay = value
    val playerInstance = currentPlayerOrAttached()
    if (playerInstance != null) {
      playerInstance.playWhenReady = resolvePlayWhenReadyAfterAutoplayChange(playerInstance.playWhenReady, value)
    }
    updatePosterVisibility()
  }

  fun setBorderRadius(value: Double) {
    // Scales the value by screen density, so 8 at density 2.75 gives 22px. Outline clipping is on
    // only for a positive radius.
    borderRadiusPx = (value * resources.displayMetrics.density).toFloat()
    clipToOutline = borderRadiusPx > 0f
    invalidateOutline()
  }

  fun setControlsEnabled(value: Boolean) {
    controlsEnabled = value
    applyOverlayState()
  }

  fun setDanmuButtonEnabled(value: Boolean) {
    showDanmuButton = value
    applyOverlayState()
  }

  fun setDanmuEnabled(value: Boolean) {
    danmuEnabled = value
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

  fun setDurationOverride(seconds: Double) {
    // Converts seconds to milliseconds, so 12.5 becomes 12500, and negatives become 0.
    durationOverrideMs = (seconds * 1000).toLong().coerceAtLeast(0L)
    val player = this.player
    val currentPosition = player?.currentPosition?.coerceAtLeast(0L) ?: 0L
    val duration = (player?.duration ?: 0L).orZero()
    // Skips the progress push while the user is dragging the seek bar, so their thumb position is
    // not overwritten.
    if (!controlBar.isSeeking()) {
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
    controlBar.setFullscreenState(isFullscreen)
    onFullscreenChange?.invoke(isFullscreen)
  }

}
