/*
 * A FrameLayout that hosts video playback together with a shared control bar, a poster image and
 * danmu overlays. Property setters pass values into the control bar or straight into the player.
 * Control-bar callbacks send play, pause, seek, back, fullscreen and danmu actions back into host
 * methods. Two main-thread Handler loops poll the player and push duration and position into the
 * control bar, one for inline playback and one for fullscreen. Each loop has a running flag, so
 * starting or stopping it twice has no extra effect. Poster visibility comes from the playing
 * state and the current position.
 */
package com.zenlafen.xelement.video

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import kotlin.math.floor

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

  // ============================================================================================
  // 宿主视图的属性与控制 API
  // ============================================================================================
  // 控制条展示/隐藏、播放、暂停、seek、fullscreen 等 UI 行为都在这里开始。

  internal val danmuOverlay = VideoDanmuOverlayView(context)

  // 后退按钮样式：默认隐藏；父节点设置 showBack=true 后显示
  var showBack: Boolean?
    get() = controlBar.showBackEnabled
    set(value) {
      // A null value is stored as false, so after assigning null, reading the property returns
      // false.
      controlBar.showBackEnabled = value ?: false
    }

  // 点击视频时：
  // - false：不显示任何控制条
  // - true：只显示 video 自己的视频内控制条
  // - null：沿用默认策略（横版显示控制条，全屏显示横版控制条 + 底部控制栏）
  var showVideoControl: Boolean
    get() = controlBar.showVideoControlEnabled
    set(value) {
      controlBar.showVideoControlEnabled = value
    }

  var initialTime: Double = 0.0
    @Suppress("RedundantSetter") // property 自定义 setter 需要写入 backing field，不能删除。
    set(value) {
      // The time is floored to whole units and clamped at zero. For example, 12.7 becomes 12.0,
      // and -3.5 floors to -4 and is then clamped to 0.0.
      field = floor(value).toLong().coerceAtLeast(0L).toDouble()
    }
  var dragWithPlcScale: String?
    @Suppress("UNUSED_PARAMETER")
    set(value) = Unit
    get() = null
  var muted: Boolean = false
    set(value) {
      field = value
      // Volume is applied only to an existing player. If there is no player yet, only the flag is
      // stored.
      player?.volume = if (value) 0f else 1f
    }

  var direction: String?
    @Suppress("UNUSED_PARAMETER")
    set(value) = Unit
    get() = null

  // video 内控制条和全屏控制条复用，便于保持按钮与时间更新逻辑一致。
  val controlBar = VideoControlBar(context).apply {
    // The lambda looks up the host's provider each time it is called, so a provider assigned after
    // construction is still used.
    this.activityProvider = { this@VideoHostView.activityProvider?.invoke() }
    setDanmuBoardListener(object : VideoDanmuBoardListener {
      override fun onPreviewChanged(visible: Boolean) {
        // In fullscreen the preview is shown through the fullscreen overlay. Otherwise it goes to
        // the inline danmu overlay.
        if (fullscreen) {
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
        controlBar.setDanmuEditTextFocused(visible)
        // The viewport lock applies only in fullscreen, where the fullscreen danmu overlay is the
        // one the user interacts with.
        if (fullscreen) {
          fullscreenDanmuOverlay?.setViewportInteractionLocked(visible)
        }
      }
    })
    setTextEditListener(
      object : VideoControlBar.DanmuTextEditListener {
        override fun onDanmuTextChanged(text: String?) {
          // The input position is recalculated for the current mode on every text change. Null or
          // empty text hides the preview in both overlays instead of showing an empty bubble.
          controlBar.updateDanmuInputPosition(fullscreen)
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
        if (fullscreen) {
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
        // The player is created lazily on the first play press. With no src this does nothing.
        // With a src the player starts at initialTime.
        if (player == null) {
          if (src.isNullOrEmpty()) {
            return
          }
          initPlayer(src!!, initialTime)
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
          onProgressChanged(positionMs)
        }
      }

      override fun onCommit(positionMs: Long?) {
        commitSeek(positionMs)
      }
    })
  }

  /**
   * Fills the host, keeps the whole image visible, and starts hidden until updatePosterVisibility
   * decides to show it.
   */
  private val posterView = AppCompatImageView(context).apply {
    layoutParams = FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT,
    )
    scaleType = ImageView.ScaleType.FIT_CENTER
    visibility = View.GONE
  }

  private var player: SimpleExoPlayer? = null
  private var source: String? = null
  private var posterUrl: String? = null

  private var controlsEnabled = true
  private var autoplay = false
  private var loop = false
  private var duration = 0L
  private var bufferedPosition = 0L
  private var currentLiveSegmentStartTime: Long? = null
  /**
   * Both progress loops post to this main-looper handler, so their flags and the player are only
   * used on the main thread.
   */
  private val mainHandler = Handler(Looper.getMainLooper())
  private var progressLoopRunning = false
  // 播放中进度不是测一次就结束，需要周期性把 ExoPlayer 当前位置帕给 control bar/danmu。
  private val progressRunnable = object : Runnable {
    // The loop ends itself when there is no player. It clears its flag so that startProgressLoop
    // can post it again later.
    override fun run() {
      val currentPlayer = player
      if (currentPlayer == null) {
        progressLoopRunning = false
        return
      }
      // 拖动中时暂停推进进度，避免用户还没落手，进度条已经被播放状态拉回去。
      if (!isUserSeeking()) {
        // ExoPlayer reports a negative duration while it is unknown. Clamping that to 0 keeps the
        // last known positive duration instead of overwriting it.
        val syncedDuration = currentPlayer.duration.coerceAtLeast(0L)
        if (syncedDuration > 0L) {
          duration = syncedDuration
        }
        syncDurationToControlBar()
        // In live mode, or while not playing, no position is pushed to the control bar.
        if (currentPlayer.isPlaying && !liveMode) {
          controlBar.onProgressChanged(currentPlayer.currentPosition)
        }
      }
      // The loop reschedules only while its flag is set. This lets stopProgressLoop end it by
      // clearing the flag, even during a run.
      if (progressLoopRunning) {
        mainHandler.postDelayed(this, PROGRESS_UPDATE_INTERVAL_MS)
      }
    }
  }
  // 全屏期间周期性地把弹幕播放状态、时长和进度同步到控制条。
  private var fullscreenProgressRunning = false
  private val fullscreenProgressRunnable = object : Runnable {
    override fun run() {
      // Leaving fullscreen ends this loop on its next tick, without needing an explicit stop.
      if (!fullscreen) {
        fullscreenProgressRunning = false
        return
      }
      syncDanmuPlaybackState()
      syncDurationToControlBar()
      if (!liveMode && !isUserSeeking()) {
        // Uses currentPositionMs, which falls back to resumePositionMs when there is no player.
        controlBar.onProgressChanged(currentPositionMs())
      }
      if (fullscreenProgressRunning) {
        mainHandler.postDelayed(this, PROGRESS_UPDATE_INTERVAL_MS)
      }
    }
  }
  private var errorView: VideoErrorView? = null
  private var errorViewAttached = false
  private var resumePositionMs = 0L
  private var fullscreen = false
  private var fullscreenOverlay: VideoFullscreenOverlay? = null
  private var fullscreenDanmuOverlay: VideoDanmuOverlayView? = null
  private var fullscreenSeekControlsHost: LinearLayout? = null
  private var fullscreenInlineControls: VideoControlBar? = null
  private var fullscreenSeekOverlay: VideoSeekOverlayView? = null
  private var fullscreenErrorView: VideoErrorView? = null
  private var savedOrientation: Int? = null
  private var orientationApplied = false
  var activityProvider: (() -> Activity)? = null
  private var onVideoStateChange: ((String) -> Unit)? = null
  private var onPlay: (() -> Unit)? = null
  private var onPause: (() -> Unit)? = null
  private var onFinish: (() -> Unit)? = null
}
