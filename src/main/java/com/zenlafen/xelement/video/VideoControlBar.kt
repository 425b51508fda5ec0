/*
 * Builds a horizontal overlay bar of video controls (play toggle, seek bar with a buffered track,
 * time readout, danmu toggle, mute and fullscreen buttons) and turns clicks and drags into the
 * nullable callbacks set by the owner. Playback state comes in through updateProgress and the set*
 * methods, which only change icons, colors, visibility and text and never call the callbacks.
 * updateProgress stores the duration that the seek listener later uses to turn a 0..1000 seek
 * position into milliseconds. Until a positive duration has been supplied, drags neither update
 * the time text nor call onSeek. A host may instead set listeners (play and pause pressed, back,
 * danmu show/close, fullscreen enter/exit, seek preview and commit): a button then calls the
 * listener for the state it shows, and the lambda only when no listener is set. A back button
 * (hidden until showBackEnabled) and a danmu board (a text field and a send button, shown while
 * danmu and the danmu button are on) sit in the same row; the board reports typed text, focus and
 * each sent comment, at the position last shown, to its listeners.
 */
package com.zenlafen.xelement.video

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatEditText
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
  val backButton: AppCompatTextView
  val danmuInput: AppCompatEditText
  val danmuSendButton: AppCompatTextView

  /** Click listeners of the host's control bar version. */
  fun interface VideoControlBarClickListener {
    fun onClick()
  }

  interface DanmuTextEditListener {
    fun onDanmuTextChanged(text: String?)
  }

  /** onPreview gets each position a drag points at and null when it ends; onCommit the last. */
  interface SeekListener {
    fun onPreview(positionMs: Long?)
    fun onCommit(positionMs: Long?)
  }

  private var backPressed: VideoControlBarClickListener? = null
  private var danmuClosePressed: VideoControlBarClickListener? = null
  private var danmuShowPressed: VideoControlBarClickListener? = null
  private var fullScreenPressed: VideoControlBarClickListener? = null
  private var exitFullScreenPressed: VideoControlBarClickListener? = null
  private var playPressed: VideoControlBarClickListener? = null
  private var pausePressed: VideoControlBarClickListener? = null
  private var seekListener: SeekListener? = null
  private var danmuBoardListener: VideoDanmuBoardListener? = null
  private var textEditListener: DanmuTextEditListener? = null

  /** The screen whose keyboard the danmu board closes after a send. */
  var activityProvider: (() -> Activity?)? = null

  var showBackEnabled: Boolean = false
    set(value) {
      field = value
      backButton.visibility = if (value) VISIBLE else GONE
    }

  /** Read by the host: false keeps this bar hidden. */
  var showVideoControlEnabled: Boolean = true

  // The states the buttons show, so that a click calls the listener for that state.
  private var playing = false
  private var danmuShown = true
  private var danmuButtonShown = true
  private var fullscreenState = false
  private var danmuInputFocused = false
  private var danmuInputWidth = 0
  private var positionMs = 0L
  private var bufferedPercent = 0
  private val sentDanmu = ArrayList<XVideoDanmuItem>()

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

    backButton = AppCompatTextView(context).apply {
      layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.CENTER_VERTICAL
        marginEnd = dp(4f)
      }
      text = context.getString(DanmuStringIds.back)
      setTextColor(Color.WHITE)
      textSize = 12f
      setPadding(dp(6f), dp(2f), dp(6f), dp(2f))
      visibility = GONE
    }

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

    danmuInputWidth = dp(120f)
    danmuInput = AppCompatEditText(context).apply {
      layoutParams = LayoutParams(danmuInputWidth, LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.CENTER_VERTICAL
        marginStart = dp(4f)
      }
      hint = context.getString(DanmuStringIds.inputHint)
      setTextColor(Color.WHITE)
      setHintTextColor(Color.parseColor("#80FFFFFF"))
      textSize = 12f
      setSingleLine(true)
      imeOptions = EditorInfo.IME_ACTION_SEND
    }
    danmuSendButton = AppCompatTextView(context).apply {
      layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
        gravity = Gravity.CENTER_VERTICAL
        marginStart = dp(4f)
      }
      text = context.getString(DanmuStringIds.send)
      setTextColor(Color.WHITE)
      textSize = 12f
      setPadding(dp(6f), dp(2f), dp(6f), dp(2f))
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
    addView(backButton)
    addView(playToggleButton)
    addView(seekBar)
    addView(timeDisplay)
    addView(danmuInput)
    addView(danmuSendButton)
    addView(danmuToggleButton)
    addView(muteButton)
    addView(fullscreenButton)

    // 事件绑定
    playToggleButton.setOnClickListener {
      val listener = if (playing) pausePressed else playPressed
      if (listener != null) listener.onClick() else onPlayToggle?.invoke()
    }
    danmuToggleButton.setOnClickListener {
      val listener = if (danmuShown) danmuClosePressed else danmuShowPressed
      if (listener != null) listener.onClick() else onDanmuToggle?.invoke()
    }
    backButton.setOnClickListener {
      backPressed?.onClick()
    }
    danmuSendButton.setOnClickListener {
      sendBoardDanmu()
    }
    danmuInput.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEND) {
        sendBoardDanmu()
        true
      } else {
        false
      }
    }
    danmuInput.setOnFocusChangeListener { _, hasFocus ->
      danmuBoardListener?.onEditTextFocusChanged(hasFocus)
    }
    danmuInput.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

      override fun afterTextChanged(s: Editable?) {
        val text = s?.toString()
        textEditListener?.onDanmuTextChanged(text)
        danmuBoardListener?.onPreviewChanged(!text.isNullOrEmpty())
      }
    })
    updateDanmuBoardVisibility()

    muteButton.setOnClickListener {
      onMuteToggle?.invoke()
    }

    fullscreenButton.setOnClickListener {
      val listener = if (fullscreenState) exitFullScreenPressed else fullScreenPressed
      if (listener != null) listener.onClick() else onFullscreenToggle?.invoke()
    }

    // SeekBar 拖动回调
    seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(sb: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only user drags rewrite the text here, because updateProgress writes its own text.
        // Progress 250 with a 200000 ms duration gives 50000 ms, shown as 00:50.
        if (fromUser && internalDurationMs > 0) {
          val positionMs = progress.toLong() * internalDurationMs / MAX_PROGRESS
          timeDisplay.text = "${formatTime(positionMs)} / ${formatTime(internalDurationMs)}"
          seekListener?.onPreview(positionMs)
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
          val listener = seekListener
          if (listener != null) {
            listener.onPreview(null)
            listener.onCommit(positionMs)
          } else {
            onSeek?.invoke(positionMs)
          }
        } else {
          seekListener?.onPreview(null)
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
    danmuShown = enabled
    updateDanmuBoardVisibility()
    danmuToggleButton.text = context.getString(DanmuStringIds.danmuLabel)
    danmuToggleButton.setTextColor(
      Color.parseColor(if (enabled) "#4CAF50" else "#80FFFFFF"))
    danmuToggleButton.background = createDanmuBackground(enabled)
  }

  fun setDanmuButtonVisible(visible: Boolean) {
    danmuButtonShown = visible
    updateDanmuBoardVisibility()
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
    fullscreenState = fullscreen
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
    this.playing = playing
    playToggleButton.setImageResource(
      if (playing) R.drawable.exo_icon_pause else R.drawable.exo_icon_play)
  }

  /**
   * Expected to be called repeatedly with the player's position. Each call also refreshes the
   * duration used by the drag listener.
   */
  fun updateProgress(currentMs: Long, durationMs: Long, bufferedPercent: Int) {
    internalDurationMs = durationMs
    positionMs = currentMs
    this.bufferedPercent = bufferedPercent
    // A zero or negative duration resets the bar and text instead of dividing by it.
    if (durationMs <= 0) {
      seekBar.progress = 0
      seekBar.secondaryProgress = 0
      trackDrawable.secondaryLevel = 0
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

  /** A new position with the duration and buffer last given. */
  fun onProgressChanged(positionMs: Long) {
    updateProgress(positionMs, internalDurationMs, bufferedPercent)
  }

  fun setBackPressed(listener: VideoControlBarClickListener?) {
    backPressed = listener
  }

  fun setDanmuClosePressed(listener: VideoControlBarClickListener?) {
    danmuClosePressed = listener
  }

  fun setDanmuShowPressed(listener: VideoControlBarClickListener?) {
    danmuShowPressed = listener
  }

  fun setFullScreenPressed(listener: VideoControlBarClickListener?) {
    fullScreenPressed = listener
  }

  fun setExitFullScreenPressed(listener: VideoControlBarClickListener?) {
    exitFullScreenPressed = listener
  }

  fun setPlayPressed(listener: VideoControlBarClickListener?) {
    playPressed = listener
  }

  fun setPausePressed(listener: VideoControlBarClickListener?) {
    pausePressed = listener
  }

  fun setSeek(listener: SeekListener?) {
    seekListener = listener
  }

  fun setDanmuBoardListener(listener: VideoDanmuBoardListener?) {
    danmuBoardListener = listener
  }

  fun setTextEditListener(listener: DanmuTextEditListener?) {
    textEditListener = listener
  }

  /** While the board's field has focus it takes the seek bar's and the time's room. */
  fun setDanmuEditTextFocused(focused: Boolean) {
    danmuInputFocused = focused
    seekBar.visibility = if (focused) GONE else VISIBLE
    timeDisplay.visibility = if (focused) GONE else VISIBLE
    applyDanmuInputWidth()
  }

  /** The field is wider in fullscreen. */
  fun updateDanmuInputPosition(fullscreen: Boolean) {
    danmuInputWidth = dp(if (fullscreen) 240f else 120f)
    applyDanmuInputWidth()
  }

  private fun applyDanmuInputWidth() {
    val params = danmuInput.layoutParams as LayoutParams
    params.width = if (danmuInputFocused) 0 else danmuInputWidth
    params.weight = if (danmuInputFocused) 1f else 0f
    danmuInput.layoutParams = params
  }

  private fun updateDanmuBoardVisibility() {
    val shown = danmuShown && danmuButtonShown
    danmuInput.visibility = if (shown) VISIBLE else GONE
    danmuSendButton.visibility = if (shown) VISIBLE else GONE
  }

  /**
   * Sends the typed comment at the position last shown: the board listener gets every comment
   * sent so far, then the result. Empty text is refused.
   */
  private fun sendBoardDanmu() {
    val text = danmuInput.text?.toString()?.trim().orEmpty()
    if (text.isEmpty()) {
      danmuBoardListener?.onDanmuSendResult(false, context.getString(DanmuStringIds.emptyText))
      return
    }
    sentDanmu.add(XVideoDanmuItem(text, Color.WHITE, positionMs.coerceAtLeast(0L)))
    danmuBoardListener?.onDanmuListChanged(sentDanmu.toList())
    danmuInput.setText("")
    danmuInput.clearFocus()
    activityProvider?.invoke()?.let { activity ->
      val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
      imm?.hideSoftInputFromWindow(danmuInput.windowToken, 0)
    }
    danmuBoardListener?.onDanmuSendResult(true, null)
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
