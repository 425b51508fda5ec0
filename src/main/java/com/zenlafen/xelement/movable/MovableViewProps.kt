/*
 * Normalizes the raw properties of a movable view, meaning its direction, friction, damping and
 * scale bounds, into values that are always usable. Each normalizer works on its own, and
 * clampedScaleValue combines the scale normalizers to keep a scale inside the final bounds.
 * relaxPinchMinSpan changes a ScaleGestureDetector instance directly and has no effect on the
 * other helpers.
 */
package com.zenlafen.xelement.movable

import android.view.ScaleGestureDetector
import kotlin.math.max
import kotlin.math.min

object MovableViewProps {
    const val DIRECTION_NONE = "none"
    const val DIRECTION_HORIZONTAL = "horizontal"
    const val DIRECTION_VERTICAL = "vertical"
    const val DIRECTION_ALL = "all"

    const val DEFAULT_SCALE_VALUE = 1.0f
    const val DEFAULT_SCALE_MIN = 0.5f
    const val DEFAULT_SCALE_MAX = 10.0f
    const val DEFAULT_FRICTION = 2.0f
    const val DEFAULT_DAMPING = 20.0f
    const val PINCH_SCALE_GAIN = 2.5

    /**
     * Null or unrecognized strings map to DIRECTION_NONE, so callers only ever get one of the four
     * constants.
     */
    fun normalizedDirection(direction: String?): String {
        return when (direction) {
            DIRECTION_HORIZONTAL -> DIRECTION_HORIZONTAL
            DIRECTION_VERTICAL -> DIRECTION_VERTICAL
            DIRECTION_ALL -> DIRECTION_ALL
            else -> DIRECTION_NONE
        }
    }

    fun normalizedFriction(friction: Float): Float {
        // NaN and non-positive values fall back to the default
        if (!(friction > 0f)) {
            return DEFAULT_FRICTION
        }
        return friction
    }

    fun normalizedDamping(damping: Float): Float {
        // NaN and non-positive values fall back to the default
        if (!(damping > 0f)) {
            return DEFAULT_DAMPING
        }
        return damping
    }

    fun normalizedScaleMin(scaleMin: Float): Float {
        if (!scaleMin.isFinite()) {
            return DEFAULT_SCALE_MIN
        }
        // A negative input such as -3 becomes 0.5, and a tiny positive one such as 0.05 is lifted
        // to 0.1.
        val candidate = if (scaleMin > 0f) scaleMin else DEFAULT_SCALE_MIN
        // The minimum scale never goes below 0.1
        return max(0.1f, candidate)
    }

    fun normalizedScaleMax(scaleMax: Float): Float {
        if (!scaleMax.isFinite()) {
            return DEFAULT_SCALE_MAX
        }
        // For example, 25 becomes 10, and 0 becomes the default of 10.
        val candidate = if (scaleMax > 0f) scaleMax else DEFAULT_SCALE_MAX
        // The maximum scale never goes above 10
        return min(10.0f, candidate)
    }

    fun clampedScaleValue(scaleValue: Float, scaleMin: Float, scaleMax: Float): Float {
        val minScale = normalizedScaleMin(scaleMin)
        val maxScale = normalizedScaleMax(scaleMax)
        val lower = minScale
        // If the minimum exceeds the maximum, for example 3 and 2, both bounds become 3, so the
        // result is always 3.
        val upper = maxOf(maxScale, minScale)
        // A NaN or infinite scale becomes 1.0 and is then clamped, so with a minimum of 2 it
        // returns 2.
        val candidate = if (!scaleValue.isFinite()) DEFAULT_SCALE_VALUE else scaleValue
        return min(upper, maxOf(lower, candidate))
    }

    fun relaxPinchMinSpan(detector: ScaleGestureDetector) {
        setIntFieldQuietly(detector, "mMinSpan", 0)
        setIntFieldQuietly(detector, "mSpanSlop", 2)
    }

    /**
     * Any lookup or access failure is swallowed, so the detector keeps its existing field value.
     */
    private fun setIntFieldQuietly(target: Any, fieldName: String, value: Int) {
        try {
            val field = ScaleGestureDetector::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            field.setInt(target, value)
        } catch (_: Throwable) {
        }
    }
}
