/*
 * Keeps a video view's overlay controls and its player in step with stored settings, and pushes
 * playback progress out to callbacks and the control bar. Overlay visibility is derived from the
 * control flags, the presence of a source and whether playback is presented as playing. The same
 * state is mirrored to the fullscreen bar when one exists. Progress reporting reads a player only
 * if one already exists, and never creates one.
 */
package com.zenlafen.xelement.video

import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

// Overlay and player state updates, playback progress dispatch and dp/duration helpers.
// Members used here that are declared elsewhere in this class:
//   private fun ensurePlayer(): SimpleExoPlayer
//   private fun orZero(value: Long): Long
//   private fun shouldPresentAsPlaying(): Boolean
class VideoHostView(
    context: Context
) : FrameLayout(context) {

    private val centerPlayButton: AppCompatImageView
    private val controlBar: VideoControlBar

    private var player: SimpleExoPlayer? = null
    /**
     * When non-null, this bar gets only the playing, muted and danmu state from the overlay
     * refresh; its button visibility is not set there.
     */
    private var fullscreenControlBar: VideoControlBar? = null
    private var source: String? = null
    private var isFullscreen: Boolean = false
    private var autoplay: Boolean = false
    private var loop: Boolean = false
    private var muted: Boolean = false
    private var danmuEnabled: Boolean = false
    private var onProgress: ((Int) -> Unit)? = null
    private var onTimeUpdate: ((Long, Long) -> Unit)? = null
    private var controlsEnabled: Boolean = true
    private var showPlayButton: Boolean = true
    private var showCenterPlayButton: Boolean = true
    private var showMuteButton: Boolean = true
    private var showDanmuButton: Boolean = true
    private var showFullscreenButton: Boolean = true
    /**
     * Zero or negative means the player's own duration is used.
     */
    private var durationOverrideMs: Long = 0L
    private var playbackRate: Float = 1f

    init {
        centerPlayButton = AppCompatImageView(context)
        controlBar = VideoControlBar(context)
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
        // With no source the whole bar hides, whatever the per-button flags say.
        controlBar.visibility = if (controlsEnabled && hasSource) {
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
        // Mute is all-or-nothing: volume is either 0 or full.
        currentPlayer.volume = if (muted) 0f else 1f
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
        // overwritten.
        if (!controlBar.isSeeking) {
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

}
