/*
 * Hosts video playback in a FrameLayout, moving the player between the inline player view and a
 * fullscreen dialog's player view, and pausing playback when the view leaves the viewport while
 * auto pause is enabled. Poster thumbnails are loaded on one shared background thread and posted
 * back to the UI thread. A counter token plus the current URL decide whether a finished load may
 * still update the poster. Fullscreen state lives in nullable fields that exitFullscreen clears
 * together.
 */
package com.zenlafen.xelement.video

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import java.util.concurrent.Executors
import java.util.concurrent.Future

class VideoHostView : FrameLayout {

  private var fullscreenControlBar: VideoControlBar? = null
  private var fullscreenDanmuOverlay: VideoDanmuOverlayView? = null
  private var fullscreenDialog: Dialog? = null
  private var fullscreenPlayerView: PlayerView? = null
  private var player: SimpleExoPlayer? = null
  private var posterLoadFuture: Future<*>? = null
  /**
   * Increases on each poster request; a background result is applied only if it still carries the
   * newest value.
   */
  private var posterLoadToken: Long = 0L
  private var posterUrl: String? = null

  /**
   * Reused for every visibility check to avoid allocating a Rect per layout pass.
   */
  private val visibleRect = Rect()

  private lateinit var posterView: AppCompatImageView
  private lateinit var controlBar: VideoControlBar
  private var autoPauseEnabled = false

  // Re-checks viewport visibility on every layout pass so playback can auto pause.
  private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
    handleVisibilityChange()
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
    fullscreenDialog?.dismiss()
    fullscreenDialog = null
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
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
    if (shouldPauseForVisibilityLoss(autoPauseEnabled, isPlaying, isVisibleInViewport())) {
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
    val normalSeeking = controlBar.isSeeking()
    val fullscreenSeeking = fullscreenControlBar?.isSeeking() ?: false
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

  companion object {
    /**
     * A single thread runs poster loads one at a time, shared by every instance of this view.
     */
    private val POSTER_EXECUTOR = Executors.newSingleThreadExecutor()
  }
}
