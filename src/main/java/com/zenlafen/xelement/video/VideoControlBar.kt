/*
 * Builds a horizontal overlay bar of video controls (play toggle, seek bar with a buffered track,
 * time readout, danmu toggle, mute and fullscreen buttons) and turns clicks and drags into the
 * nullable callbacks set by the owner. Playback state comes in through updateProgress and the set*
 * methods, which only change icons, colors, visibility and text and never call the callbacks.
 * updateProgress stores the duration that the seek listener later uses to turn a 0..1000 seek
 * position into milliseconds. Until a positive duration has been supplied, drags neither update
 * the time text nor call onSeek.
 */
package com.zenlafen.xelement.video

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.exoplayer2.R
import com.zenlanex.xelement.R as XElementR
import com.zenlafen.xelement.slider.CompactSeekBar
import unnamed.DanmuStringIds

/**
 * 视频控制条，包含播放/暂停、进度条、时间显示、弹幕、静音和全屏/退出等按钮。
 */
class VideoControlBar(context: Context) : LinearLayout(context) {

  val playToggleButton: AppCompatImageView
  val danmuToggleButton: AppCompatTextView
  val muteButton: AppCompatImageView
  val fullscreenButton: AppCompatImageView
  val seekBar: CompactSeekBar
  val timeDisplay: AppCompatTextView

  // 进度条轨道绘制（含缓冲进度）
  private val trackDrawable: VideoTrackDrawable

  /**
   * Last duration passed to updateProgress. While it is zero or negative, the drag listener skips
   * both its time text and onSeek.
   */
  private var internalDurationMs: Long = 0

  /**
   * Each callback is invoked only from its own button's click listener, and a click does nothing
   * while the callback is null.
   */
  var onFullscreenToggle: (() -> Unit)? = null

  var onDanmuToggle: (() -> Unit)? = null

  var onMuteToggle: (() -> Unit)? = null

  var onPlayToggle: (() -> Unit)? = null

  /**
   * Receives the final drag position in milliseconds, once per drag in onStopTrackingTouch rather
   * than on every move.
   */
  var onSeek: ((positionMs: Long) -> Unit)? = null

  /** 是否正在被用户拖拽 seek bar */
  var isSeeking: Boolean = false
    /**
     * Only the seek listener changes it. updateProgress does not read it, so callers decide
     * whether to hold back progress updates while it is true.
     */
    private set

  /**
   * Converts dp to pixels by truncation, so 36 dp at density 2.75 gives 99 px.
   */
  private fun dp(value: Float): Int =
    (value * resources.displayMetrics.density).toInt()

  /**
   * The seek bar's 1000 steps and the drawable's 10000 levels are separate ranges, so played and
   * buffered progress are scaled differently in updateProgress.
   */
  companion object {
    // SeekBar = 1000 个刻度（千分度）
    private const val MAX_PROGRESS = 1000
    // Drawable level 的最大值
    private const val MAX_LEVEL = 10000
    private const val THUMB_SIZE_DP = 12f
  }

  init {
    orientation = HORIZONTAL
    // Shared by the play and mute buttons; the fullscreen button uses its own 32 dp size.
    val iconSize = dp(36f)

    // ---- 播放/暂停按钮 ----
    playToggleButton = AppCompatImageView(context).apply {
      layoutParams = LayoutParams(iconSize, iconSize).apply {
        gravity = Gravity.CENTER_VERTICAL
        marginEnd = dp(4f)
      }
      setImageResource(R.drawable.exo_icon_play)
      setColorFilter(Color.WHITE)
      scaleType = ImageView.ScaleType.CENTER_INSIDE
      setPadding(dp(6f), dp(6f), dp(6f), dp(6f))
    }

    // ---- 进度条轨道与进度条 ----
    trackDrawable = VideoTrackDrawable().apply {
      trackColor = Color.parseColor("#33FFFFFF")
      bufferedColor = Color.parseColor("#80FFFFFF")
      activeColor = Color.WHITE
      trackHeight = dp(2f)
    }

    seekBar = CompactSeekBar(context).apply {
      // Zero width with weight 1 lets the seek bar take all the width the other children leave.
      layoutParams = LayoutParams(0, dp(36f), 1f).apply {
        gravity = Gravity.CENTER_VERTICAL
        marginStart = dp(4f)
        marginEnd = dp(4f)
      }
      desiredHeight = dp(36f)
      // Keeping a reference to this drawable lets updateProgress set the buffered level on it
      // directly.
      progressDrawable = trackDrawable
      thumb = createThumbDrawable()
      max = MAX_PROGRESS
      setPadding(dp(6f), 0, dp(6f), 0)
    }

    // ---- 时间显示 ----
    timeDisplay = AppCompatTextView(context).apply {
      layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.CENTER_VERTICAL
        marginEnd = dp(4f)
      }
      setTextColor(Color.WHITE)
      textSize = 11f
      text = "00:00 / 00:00"
      setSingleLine(true)
    }

    // ---- 弹幕开关按钮 ----
    danmuToggleButton = AppCompatTextView(context).apply {
      layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.CENTER_VERTICAL
        marginStart = dp(8f)
        marginEnd = dp(6f)
      }
      text = context.getString(DanmuStringIds.danmuLabel)
      setTextColor(Color.parseColor("#4CAF50")) // 默认开启状态：绿色
      textSize = 12f
      setSingleLine(true)
      setPadding(dp(6f), dp(2f), dp(6f), dp(2f))
      // Starts in the enabled look; a disabled state only shows after setDanmuEnabled(false).
      background = createDanmuBackground(true)
    }

    // ---- 静音/取消静音按钮 ----
    muteButton = AppCompatImageView(context).apply {
      layoutParams = LayoutParams(iconSize, iconSize).apply {
        gravity = Gravity.CENTER_VERTICAL
        marginEnd = dp(2f)
      }
      setImageResource(XElementR.drawable.ic_volume_on)
      scaleType = ImageView.ScaleType.CENTER_INSIDE
      setPadding(dp(6f), dp(6f), dp(6f), dp(6f))
    }

    // ---- 全屏/退出按钮 ----
    fullscreenButton = AppCompatImageView(context).apply {
      layoutParams = LayoutParams(dp(32f), dp(32f)).apply {
        gravity = Gravity.CENTER_VERTICAL
      }
      setImageResource(XElementR.drawable.ic_fullscreen_enter)
      scaleType = ImageView.ScaleType.CENTER_INSIDE
      setPadding(dp(2f), dp(2f), dp(2f), dp(2f))
    }

    gravity = Gravity.CENTER_VERTICAL
    setBackgroundColor(Color.parseColor("#99000000")) // 60% black
    setPadding(dp(4f), dp(2f), dp(4f), dp(2f))

    // The order of the addView calls is the left-to-right order of the controls.
    addView(playToggleButton)
    addView(seekBar)
    addView(timeDisplay)
    addView(danmuToggleButton)
    addView(muteButton)
    addView(fullscreenButton)

    // 事件绑定
    playToggleButton.setOnClickListener {
      onPlayToggle?.invoke()
    }
    danmuToggleButton.setOnClickListener {
      onDanmuToggle?.invoke()
    }

    muteButton.setOnClickListener {
      onMuteToggle?.invoke()
    }

    fullscreenButton.setOnClickListener {
      onFullscreenToggle?.invoke()
    }

    // SeekBar 拖动回调
    seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(sb: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags rewrite the text here, because updateProgress writes its own text.
        // Progress 250 with a 200000 ms duration gives 50000 ms, shown as 00:50.
        if (fromUser && internalDurationMs > 0) {
          val positionMs = progress.toLong() * internalDurationMs / MAX_PROGRESS
          timeDisplay.text = "${formatTime(positionMs)} / ${formatTime(internalDurationMs)}"
        }
      }

      override fun onStartTrackingTouch(sb: SeekBar?) {
        isSeeking = true
      }

      override fun onStopTrackingTouch(sb: SeekBar?) {
        isSeeking = false
        // Uses the progress at release, so only the end of a drag seeks; intermediate positions
        // just update the text.
        if (internalDurationMs > 0 && seekBar.max > 0) {
          val positionMs = seekBar.progress.toLong() * internalDurationMs / MAX_PROGRESS
          onSeek?.invoke(positionMs)
        }
      }
    })
  }

  /**
   * 弹幕按钮背景：开启时绿色描边，关闭时半透明白色描边。
   */
  private fun createDanmuBackground(enabled: Boolean): GradientDrawable {
    return GradientDrawable().apply {
      shape = GradientDrawable.RECTANGLE
      cornerRadius = dp(4f).toFloat()
      setColor(Color.TRANSPARENT)
      val strokeColor = if (enabled) Color.parseColor("#4CAF50") else Color.parseColor("#80FFFFFF")
      setStroke(dp(1f), strokeColor)
    }
  }

  /**
   * 创建白色圆形 thumb drawable。
   */
  private fun createThumbDrawable(): ShapeDrawable {
    val size = dp(THUMB_SIZE_DP)
    return ShapeDrawable(OvalShape()).apply {
      intrinsicWidth = size
      intrinsicHeight = size
      paint.color = Color.WHITE
    }
  }

  /**
   * Text color and background stroke are switched together so the label and its outline always
   * match the given state.
   */
  fun setDanmuEnabled(enabled: Boolean) {
    danmuToggleButton.text = context.getString(DanmuStringIds.danmuLabel)
    danmuToggleButton.setTextColor(
      Color.parseColor(if (enabled) "#4CAF50" else "#80FFFFFF"))
    danmuToggleButton.background = createDanmuBackground(enabled)
  }

  fun setDanmuButtonVisible(visible: Boolean) {
    danmuToggleButton.visibility = if (visible) VISIBLE else GONE
  }

  fun setFullscreenButtonVisible(visible: Boolean) {
    fullscreenButton.visibility = if (visible) VISIBLE else GONE
  }

  /**
   * Only swaps the icon; the fullscreen transition itself is left to whoever handles
   * onFullscreenToggle.
   */
  fun setFullscreenState(fullscreen: Boolean) {
    fullscreenButton.setImageResource(
      if (fullscreen) XElementR.drawable.ic_fullscreen_exit else XElementR.drawable.ic_fullscreen_enter)
  }

  fun setMuteButtonVisible(visible: Boolean) {
    muteButton.visibility = if (visible) VISIBLE else GONE
  }

  fun setMuted(muted: Boolean) {
    muteButton.setImageResource(
      if (muted) XElementR.drawable.ic_volume_off else XElementR.drawable.ic_volume_on)
  }

  fun setPlayButtonVisible(visible: Boolean) {
    playToggleButton.visibility = if (visible) VISIBLE else GONE
  }

  fun setPlaying(playing: Boolean) {
    playToggleButton.setImageResource(
      if (playing) R.drawable.exo_icon_pause else R.drawable.exo_icon_play)
  }

  /**
   * Expected to be called repeatedly with the player's position. Each call also refreshes the
   * duration used by the drag listener.
   */
  fun updateProgress(currentMs: Long, durationMs: Long, bufferedPercent: Int) {
    internalDurationMs = durationMs
    // A zero or negative duration resets the bar and text instead of dividing by it.
    if (durationMs <= 0) {
      seekBar.progress = 0
      seekBar.secondaryProgress = 0
      timeDisplay.text = "00:00 / 00:00"
      return
    }

    // Multiplying before dividing, in Long, keeps precision, so 30000 ms of 120000 ms gives 250.
    // The clamp holds a position past the end, or a negative one, inside 0..1000.
    val progress = (MAX_PROGRESS * currentMs / durationMs).toInt().coerceIn(0, MAX_PROGRESS)
    seekBar.progress = progress
    // 缓冲进度：映射到 0..MAX_LEVEL 的 drawable level
    val secondary = (bufferedPercent * MAX_LEVEL / 100).coerceIn(0, MAX_LEVEL)
    trackDrawable.secondaryLevel = secondary
    timeDisplay.text = "${formatTime(currentMs)} / ${formatTime(durationMs)}"
  }

  private fun formatTime(ms: Long): String {
    // Truncates to whole seconds and clamps negatives to zero, so 125500 ms gives 02:05. Minutes
    // are not capped at two digits: 6000 s gives 100:00.
    val totalSeconds = (ms / 1000).toInt().coerceAtLeast(0)
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return String.format("%02d:%02d", minutes, seconds)
  }
}
