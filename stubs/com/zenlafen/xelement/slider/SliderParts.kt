/*
 * Stand-in for the slider element's parts of the mini-app UI component framework (a renamed
 * framework that no registry serves): the value rules (range, step, mapping a value onto the seek
 * bar's whole-step progress and back, colours and block size), the seek bar whose height the
 * element sets, and the track drawable that fills the part before the thumb.
 */
package com.zenlafen.xelement.slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.widget.SeekBar
import kotlin.math.floor
import kotlin.math.roundToInt

object SliderProps {
    val COLOR_ACTIVE: Int = Color.parseColor("#2B99FF")
    val COLOR_TRACK: Int = Color.parseColor("#D9D9D9")
    val COLOR_BLOCK: Int = Color.WHITE
    val COLOR_VALUE: Int = Color.parseColor("#888888")
    private const val MIN_BLOCK_SIZE_DP = 12
    private const val MAX_BLOCK_SIZE_DP = 28

    /** A value put on the seek bar: the number of whole steps, the step it is at and its value. */
    data class ProgressMapping(val maxProgress: Int, val progress: Int, val value: Double)

    fun normalizeMin(min: Double): Double = if (min.isFinite()) min else 0.0

    fun normalizeMax(max: Double): Double = if (max.isFinite()) max else 100.0

    fun normalizeStep(step: Double): Double = if (step.isFinite() && step > 0.0) step else 1.0

    /** A max below min becomes min. */
    fun ensureRange(min: Double, max: Double, step: Double): Triple<Double, Double, Double> =
        Triple(min, if (max < min) min else max, step)

    fun toProgressMapping(min: Double, max: Double, step: Double, value: Double): ProgressMapping {
        val safeStep = normalizeStep(step)
        val maxProgress = floor((max - min) / safeStep).toInt().coerceAtLeast(0)
        val clamped = if (value.isFinite()) value.coerceIn(min, maxOf(min, max)) else min
        val progress = ((clamped - min) / safeStep).roundToInt().coerceIn(0, maxProgress)
        return ProgressMapping(maxProgress, progress, min + progress * safeStep)
    }

    fun fromProgress(min: Double, max: Double, step: Double, progress: Int, maxProgress: Int): Double =
        (min + progress.coerceIn(0, maxProgress.coerceAtLeast(0)) * normalizeStep(step)).coerceAtMost(maxOf(min, max))

    fun formatValue(value: Double): String =
        if (value == floor(value) && !value.isInfinite()) value.toLong().toString() else value.toString()

    fun normalizeBlockSizeDp(sizeDp: Int): Int = sizeDp.coerceIn(MIN_BLOCK_SIZE_DP, MAX_BLOCK_SIZE_DP)

    /** The thumb's box: the disc with room for its shadow on each side. */
    fun thumbFootprintPx(visualSizePx: Int, shadowPadPx: Int): Int = visualSizePx + shadowPadPx * 2

    fun parseColor(color: String?, fallback: String): Int =
        try {
            Color.parseColor(color?.trim().takeUnless { it.isNullOrEmpty() } ?: fallback)
        } catch (_: IllegalArgumentException) {
            Color.parseColor(fallback)
        }
}

class CompactSeekBar(context: Context) : SeekBar(context) {
    /** The height the bar measures to, so the thumb and its shadow fit; 0 keeps the default. */
    var desiredHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (desiredHeight > 0) setMeasuredDimension(measuredWidth, desiredHeight)
    }
}

class SliderTrackDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var trackColor = SliderProps.COLOR_TRACK
    private var activeColor = SliderProps.COLOR_ACTIVE
    private var trackHeight = 2

    fun setTrackColor(color: Int) { trackColor = color; invalidateSelf() }
    fun setActiveColor(color: Int) { activeColor = color; invalidateSelf() }
    fun setTrackHeight(height: Int) { trackHeight = height; invalidateSelf() }

    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return true
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        val top = b.exactCenterY() - trackHeight / 2f
        val radius = trackHeight / 2f
        rect.set(b.left.toFloat(), top, b.right.toFloat(), top + trackHeight)
        paint.color = trackColor
        canvas.drawRoundRect(rect, radius, radius, paint)
        rect.right = b.left + b.width() * level / 10000f
        paint.color = activeColor
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
