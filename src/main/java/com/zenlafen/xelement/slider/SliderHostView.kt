/*
 * Wraps a CompactSeekBar and an optional value label in a horizontal row, turning the host's
 * double-valued min/max/step and value into the seek bar's integer progress. It does this through
 * SliderProps and converts back the same way. setValue records the integer range it used in
 * lastMaxProgress, and every later progress-to-value conversion passes that range back. applyLook
 * rebuilds the track colours, thumb and padding whenever the disabled state or the look settings
 * change. Host callbacks fire only for progress changes that setValue did not cause.
 */
package com.zenlafen.xelement.slider

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.ColorInt
import com.zenlafen.tasm.utils.PixelUtils
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

class SliderHostView(context: Context) : LinearLayout(context) {

    val seekBar: CompactSeekBar
    private val valueLabel: TextView

    private var min: Double = 0.0
    private var max: Double = 100.0
    private var step: Double = 1.0
    /**
     * Integer progress range from the most recent setValue; it stays 0 until setValue first runs.
     */
    private var lastMaxProgress: Int = 0
    /**
     * True only while setValue writes to the seek bar, so programmatic updates do not reach
     * onValueChange.
     */
    private var suppressListener = false
    private var isDisabled = false

    private var activeC = SliderProps.COLOR_ACTIVE
    private var backgroundC = SliderProps.COLOR_TRACK
    private var blockC = SliderProps.COLOR_BLOCK
    private var blockSizeDp = 20

    var onValueChange: ((Double, Boolean) -> Unit)? = null
    var onAfterChange: ((Double) -> Unit)? = null
    var onTrackingStart: (() -> Unit)? = null
    var onTrackingEnd: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        clipChildren = false
        clipToPadding = false
        seekBar = CompactSeekBar(context).apply {
            val lp = LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
            )
            val pad = PixelUtils.dipToPx(4f).roundToInt()
            lp.setMargins(0, pad, 0, pad)
            layoutParams = lp
            // Starts with an empty range; the real range is set on the first setValue call.
            max = 0
            progress = 0
            setPadding(0, 0, 0, 0)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            this@SliderHostView.clipToPadding = false
            isHapticFeedbackEnabled = true
        }
        valueLabel = TextView(context).apply {
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.marginStart = PixelUtils.dipToPx(12f).roundToInt()
            layoutParams = lp
            textSize = 14f
            setTextColor(SliderProps.COLOR_VALUE)
            minWidth = PixelUtils.dipToPx(24f).roundToInt()
            // Hidden by default, so refreshValueLabel does no text work until setShowValue(true)
            // is called.
            visibility = GONE
        }
        addView(seekBar)
        addView(valueLabel)
        applyLook()
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(sb: SeekBar?, progress: Int, fromUser: Boolean) {
                if (suppressListener) return
                // Only user drags give a tick, and FLAG_IGNORE_VIEW_SETTING plays it even if the
                // view setting disables haptics.
                if (fromUser) sb?.performHapticFeedback(
                    HapticFeedbackConstants.CLOCK_TICK,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                )
                val v = SliderProps.fromProgress(min, max, step, progress, lastMaxProgress)
                refreshValueLabel(v)
                onValueChange?.invoke(v, fromUser)
            }
            override fun onStartTrackingTouch(sb: SeekBar?) {
                onTrackingStart?.invoke()
            }
            override fun onStopTrackingTouch(sb: SeekBar?) {
                // Skips the after-change and tracking-end callbacks if tracking ends during a
                // setValue write.
                if (suppressListener) return
                val v = SliderProps.fromProgress(min, max, step, seekBar.progress, lastMaxProgress)
                onAfterChange?.invoke(v)
                onTrackingEnd?.invoke()
            }
        })
    }

    private fun applyLook() {
        // Called from init, setDisabled and setLook, so every visual input is re-read here each
        // time.
        val blockSize = PixelUtils.dipToPx(blockSizeDp.toFloat()).roundToInt()
        val shadowPad = PixelUtils.dipToPx(6f).roundToInt()
        val traverse = SliderProps.thumbFootprintPx(blockSize, shadowPad)
        // Keeps the track at least 2 px tall even on low-density screens.
        val trackH = PixelUtils.dipToPx(2f).roundToInt().coerceAtLeast(2)
        seekBar.desiredHeight = traverse
        // Reuses the current track drawable when it is already a SliderTrackDrawable and creates
        // one otherwise.
        val prog = seekBar.progressDrawable as? SliderTrackDrawable ?: SliderTrackDrawable()
        if (isDisabled) {
            prog.setTrackColor(Color.parseColor("#EBEBEB"))
            prog.setActiveColor(Color.parseColor("#C9C9C9"))
        } else {
            prog.setTrackColor(backgroundC)
            prog.setActiveColor(activeC)
        }
        prog.setTrackHeight(trackH)
        seekBar.progressDrawable = prog
        seekBar.thumb = buildThumb(blockC, blockSize, shadowPad)
        val half = blockSize / 2
        // Offset and side padding of half the thumb keep the thumb inside the view at both ends.
        // For example, if dipToPx turns 20 dp into 40 px, the padding is 20 px on each side.
        seekBar.setThumbOffset(half)
        seekBar.setPadding(half, 0, half, 0)
    }

    private fun buildThumb(@ColorInt fillColor: Int, sizePx: Int, shadowPad: Int): Drawable {
        return SliderThumbDrawable(
            fillColor,
            sizePx,
            shadowPad,
            shadowBlurPx = PixelUtils.dipToPx(4f),
            shadowDyPx = PixelUtils.dipToPx(2f),
            shadowColor = 0x4D000000,
            strokeWidthPx = Math.max(1, PixelUtils.dipToPx(0.5f).roundToInt()),
            strokeColor = 0x14000000
        )
    }

    private fun refreshValueLabel(v: Double) {
        if (valueLabel.visibility != View.VISIBLE) return
        valueLabel.text = SliderProps.formatValue(v)
    }

    /**
     * Disabled state replaces the track colours and halves the label opacity, but keeps the stored
     * colours so re-enabling restores them.
     */
    fun setDisabled(disabled: Boolean) {
        isDisabled = disabled
        seekBar.isEnabled = !disabled
        valueLabel.alpha = if (disabled) 0.5f else 1f
        applyLook()
    }

    fun setLook(@ColorInt active: Int, @ColorInt background: Int, @ColorInt block: Int, sizeDp: Int) {
        this.activeC = active
        this.backgroundC = background
        this.blockC = block
        this.blockSizeDp = SliderProps.normalizeBlockSizeDp(sizeDp)
        applyLook()
    }

    /**
     * Stores only the normalized range; the seek bar is remapped only when setValue next runs, so
     * call setValue after this.
     */
    fun setRangeAndStep(rMin: Double, rMax: Double, rStep: Double) {
        val n = SliderProps.ensureRange(
            SliderProps.normalizeMin(rMin),
            SliderProps.normalizeMax(rMax),
            SliderProps.normalizeStep(rStep)
        )
        min = n.first
        max = n.second
        step = n.third
    }

    fun setShowValue(show: Boolean) {
        valueLabel.visibility = if (show) View.VISIBLE else View.GONE
        // Refreshes on show because the label is not updated while it is hidden.
        if (show) refreshValueLabel(SliderProps.fromProgress(min, max, step, seekBar.progress, lastMaxProgress))
    }

    fun setValue(value: Double) {
        val m = SliderProps.toProgressMapping(min, max, step, value)
        lastMaxProgress = m.maxProgress
        suppressListener = true
        try {
            // Sets max before progress because SeekBar clamps progress to the current max; a
            // negative maxProgress is raised to 0.
            seekBar.max = m.maxProgress.coerceAtLeast(0)
            seekBar.progress = m.progress
        } finally {
            suppressListener = false
        }
        // The label is updated directly here because the suppressed listener skipped it.
        refreshValueLabel(m.value)
    }
}
