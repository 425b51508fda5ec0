/*
 * Stand-in for the movable-view element's host view of the mini-app UI component framework (a
 * renamed framework that no registry serves): it keeps the element's settings, places itself in
 * its container with MovableViewGeometry (clamped, or damped past the edges when out-of-bounds is
 * on), follows a drag along the allowed direction and reports each move through onChange.
 */
package com.zenlafen.xelement.movable

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

class MovableViewHostView(context: Context) : FrameLayout(context) {
    var onChange: ((Float, Float, String) -> Unit)? = null
    var onScale: ((Float, Float, Float) -> Unit)? = null

    var currentX = 0f
        private set
    var currentY = 0f
        private set
    private var currentScale = 1f
    private var containerWidth = 0
    private var containerHeight = 0
    private var direction = MovableViewProps.DIRECTION_NONE
    private var damping = MovableViewProps.DEFAULT_DAMPING
    private var friction = MovableViewProps.DEFAULT_FRICTION
    private var inertia = false
    private var outOfBounds = false
    private var disabled = false
    private var scaleEnabled = false
    private var scaleByParent = false
    private var animationEnabled = true
    private var scaleMin = MovableViewProps.DEFAULT_SCALE_MIN
    private var scaleMax = MovableViewProps.DEFAULT_SCALE_MAX
    private var lastTouchX = 0f
    private var lastTouchY = 0f

    fun updateDirection(value: String) { direction = value }
    fun updateDamping(value: Float) { damping = MovableViewProps.normalizedDamping(value) }
    fun updateFriction(value: Float) { friction = MovableViewProps.normalizedFriction(value) }
    fun updateInertiaEnabled(value: Boolean) { inertia = value }
    fun updateOutOfBoundsEnabled(value: Boolean) { outOfBounds = value }
    fun updateDisabled(value: Boolean) { disabled = value }
    fun updateScaleEnabled(value: Boolean) { scaleEnabled = value }
    fun updateScaleGestureHandledByParent(value: Boolean) { scaleByParent = value }
    fun updateAnimationEnabled(value: Boolean) { animationEnabled = value }

    fun updateScaleMinMax(min: Float, max: Float) {
        scaleMin = MovableViewProps.normalizedScaleMin(min)
        scaleMax = MovableViewProps.normalizedScaleMax(max)
    }

    /** True when the container's size changed. */
    fun setContainerBounds(width: Int, height: Int): Boolean {
        if (width == containerWidth && height == containerHeight) return false
        containerWidth = width
        containerHeight = height
        return true
    }

    fun refreshLayout() {
        moveTo(currentX, currentY, currentScale, animated = false, source = null, outOfBoundsAllowed = false)
    }

    fun updateTransform(x: Float, y: Float, scale: Float, animated: Boolean) {
        val clamped = MovableViewProps.clampedScaleValue(scale, scaleMin, scaleMax)
        moveTo(x, y, clamped, animated && animationEnabled, source = null, outOfBoundsAllowed = false)
    }

    private fun moveTo(x: Float, y: Float, scale: Float, animated: Boolean, source: String?, outOfBoundsAllowed: Boolean) {
        val t = MovableViewGeometry.clampTransform(
            containerWidth.toFloat(), containerHeight.toFloat(), width.toFloat(), height.toFloat(),
            x, y, scale, outOfBoundsAllowed,
        )
        currentX = t.x
        currentY = t.y
        currentScale = t.scale
        val apply = {
            translationX = currentX
            translationY = currentY
            scaleX = currentScale
            scaleY = currentScale
        }
        if (animated) {
            animate().translationX(t.x).translationY(t.y).scaleX(t.scale).scaleY(t.scale)
                .setListener(TransformAnimatorListener(this, apply, source != null, source, false))
                .start()
        } else {
            apply()
            if (source != null) onChange?.invoke(currentX, currentY, source)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (disabled || direction == MovableViewProps.DIRECTION_NONE) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.rawX
                lastTouchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = if (direction == MovableViewProps.DIRECTION_VERTICAL) 0f else event.rawX - lastTouchX
                val dy = if (direction == MovableViewProps.DIRECTION_HORIZONTAL) 0f else event.rawY - lastTouchY
                lastTouchX = event.rawX
                lastTouchY = event.rawY
                moveTo(currentX + dx, currentY + dy, currentScale, false, "touch", outOfBounds)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                if (outOfBounds) moveTo(currentX, currentY, currentScale, animationEnabled, "out-of-bounds", false)
        }
        return true
    }
}
