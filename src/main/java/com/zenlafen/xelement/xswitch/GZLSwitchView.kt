/*
 * A custom toggle control drawn either as a sliding switch or as a checkbox, built from a rounded
 * track, an oval thumb and a checkmark view stacked in a FrameLayout. Each setter stores one
 * private field, returns early when nothing changed, and then calls applyState. applyState takes
 * colors from SwitchProps and sizes from resolveMetrics and pushes them into the drawables and
 * child views. onLayout places the thumb and checkmark by hand after the frame's own layout. A
 * click flips the state, animates the thumb and reports the new value to the listener.
 */
package com.zenlafen.xelement.xswitch

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import com.zenlafen.tasm.utils.PixelUtils
import kotlin.math.max
import kotlin.math.min

class GZLSwitchView(context: Context) : FrameLayout(context) {
    private val trackDrawable = GradientDrawable().apply { shape = GradientDrawable.RECTANGLE }
    private val thumbDrawable = GradientDrawable().apply { shape = GradientDrawable.OVAL }
    private val trackView = View(context).apply { background = trackDrawable }
    private val thumbView = View(context).apply { background = thumbDrawable }
    private val checkmarkView = SwitchCheckmarkView(context)

    private var type: SwitchType = SwitchType.SWITCH
    private var checked: Boolean = false
    private var disabled: Boolean = false
    private var activeColor: String? = null
    private var onToggle: ((Boolean) -> Unit)? = null

    init {
        clipChildren = false
        clipToPadding = false
        isClickable = true
        isFocusable = true

        addView(trackView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(
            checkmarkView,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = android.view.Gravity.CENTER
            },
        )
        addView(
            thumbView,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = android.view.Gravity.START or android.view.Gravity.CENTER_VERTICAL
            },
        )
        // updateLayoutForType must run before applyState, so that resolveMetrics can use the
        // type's minimum size while width and height are still zero.
        updateLayoutForType()
        applyState(animated = false)
    }

    internal fun setType(nextType: SwitchType) {
        // A real type change resets the minimum size and redraws without animation, because the
        // thumb is shown or hidden.
        if (type == nextType) return
        type = nextType
        updateLayoutForType()
        applyState(animated = false)
    }

    fun setChecked(nextChecked: Boolean, animated: Boolean) {
        // Programmatic changes never call onToggle; only performClick reports to the listener.
        if (checked == nextChecked) return
        checked = nextChecked
        applyState(animated)
    }

    fun setDisabled(nextDisabled: Boolean) {
        if (disabled == nextDisabled) return
        disabled = nextDisabled
        isEnabled = !nextDisabled
        isFocusable = !nextDisabled
        applyState(animated = false)
    }

    fun setActiveColor(color: String?) {
        if (activeColor == color) return
        activeColor = color
        applyState(animated = false)
    }

    fun setOnToggleListener(listener: ((Boolean) -> Unit)?) {
        onToggle = listener
    }

    override fun performClick(): Boolean {
        val handled = super.performClick()
        // super.performClick runs first, so a registered click listener still fires when the view
        // is disabled; in that case super's result is returned and nothing toggles.
        if (disabled) return handled
        checked = !checked
        applyState(animated = true)
        // The listener sees the value after the visuals have been updated, and the click is always
        // reported as handled.
        onToggle?.invoke(checked)
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val metrics = resolveMetrics()
        layoutCheckmark(metrics)
        layoutThumb(metrics)
        // A new size can change the thumb's travel, so the translation is recomputed and snapped
        // without animation.
        syncThumbPosition(metrics, animated = false)
    }

    private fun applyState(animated: Boolean) {
        val metrics = resolveMetrics()
        val state = SwitchProps.buildVisualState(
            type = type,
            checked = checked,
            disabled = disabled,
            color = activeColor,
        )

        alpha = state.disabledAlpha
        trackDrawable.cornerRadius = metrics.cornerRadius
        trackDrawable.setColor(state.trackColor)
        // Only the checkbox draws a border; the switch gets a stroke width of 0.
        trackDrawable.setStroke(
            if (type == SwitchType.CHECKBOX) metrics.borderWidth else 0,
            state.borderColor,
        )

        thumbDrawable.setColor(state.thumbColor)
        checkmarkView.setStrokeColor(state.checkmarkColor)
        checkmarkView.setStrokeWidthPx(metrics.checkmarkStrokeWidth)
        checkmarkView.visibility = if (type == SwitchType.CHECKBOX && checked) View.VISIBLE else View.INVISIBLE

        thumbView.visibility = if (type == SwitchType.SWITCH) View.VISIBLE else View.GONE
        // For the checkbox the thumb's slide is stopped and its translation reset, so that
        // switching back to SWITCH starts from a known place.
        if (type != SwitchType.SWITCH) {
            thumbView.animate().cancel()
            thumbView.translationX = 0f
            return
        }

        syncThumbPosition(metrics, animated)
    }

    private fun layoutThumb(metrics: ResolvedSwitchLayoutMetrics) {
        if (type != SwitchType.SWITCH) return
        val thumbSize = metrics.thumbSize
        // Centers the thumb vertically, clamped to 0 when the thumb is taller than the view.
        val top = max((height - thumbSize) / 2, 0)
        // The inset is clamped so the thumb never starts past the view's right edge.
        val left = min(metrics.inset, max(width - thumbSize, 0))
        thumbView.layout(left, top, left + thumbSize, top + thumbSize)
    }

    private fun layoutCheckmark(metrics: ResolvedSwitchLayoutMetrics) {
        val markSize = metrics.checkmarkSize
        val left = max((width - markSize) / 2, 0)
        val top = max((height - markSize) / 2, 0)
        checkmarkView.layout(left, top, left + markSize, top + markSize)
    }

    private fun syncThumbPosition(metrics: ResolvedSwitchLayoutMetrics, animated: Boolean) {
        if (type != SwitchType.SWITCH) return
        // Travel is the track width minus the thumb and one inset on each side. For example, width
        // 100, thumb 40 and inset 4 give 52, so the thumb's left edge moves from 4 to 56 and
        // leaves 4 px on the right.
        val travel = max(
            (resolveWidth() - metrics.thumbSize - metrics.inset * 2),
            0,
        )
        val nextTranslationX = if (checked) travel.toFloat() else 0f
        // Canceling first keeps an earlier slide from finishing on the old target.
        thumbView.animate().cancel()
        if (animated) {
            thumbView.animate()
                .translationX(nextTranslationX)
                .setDuration(180L)
                .start()
        } else {
            thumbView.translationX = nextTranslationX
        }
    }

    private fun resolveMetrics(): ResolvedSwitchLayoutMetrics {
        return when (type) {
            SwitchType.SWITCH -> SwitchLayoutMetrics.resolveSwitch(resolveWidth(), resolveHeight())
            SwitchType.CHECKBOX -> SwitchLayoutMetrics.resolveCheckbox(resolveWidth(), resolveHeight())
        }
    }

    /**
     * Before the first layout the width is 0, so the type's minimum width from updateLayoutForType
     * is used instead.
     */
    private fun resolveWidth(): Int = if (width > 0) width else minimumWidth

    private fun resolveHeight(): Int = if (height > 0) height else minimumHeight

    private fun updateLayoutForType() {
        // The default sizes are in dp and are converted to pixels, with the fraction dropped by
        // toInt.
        minimumWidth = PixelUtils.dipToPx(SwitchProps.defaultWidthDp(type)).toInt()
        minimumHeight = PixelUtils.dipToPx(SwitchProps.defaultHeightDp(type)).toInt()
        requestLayout()
    }
}
