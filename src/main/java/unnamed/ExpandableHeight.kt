/*
 * Drives a view's layout height and alpha together as a fraction of a stored target height,
 * animating that fraction linearly with a ValueAnimator. setTargetHeight must first get a positive
 * value, or animateTo, reset and applyHeight do nothing. Each animator tick writes scale into the
 * view from viewProvider, skipping when it returns null. A main-looper Handler clears the running
 * flag shortly after each animation ends.
 */
package unnamed

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

class ExpandableHeight(
    private val viewProvider: () -> View?
) {
    private var scale = 1.0f
    private var targetScale = 1.0f
    private var targetHeight = 0
    private var running = false

    private val handler = Handler(Looper.getMainLooper())

    private var animator: ValueAnimator? = null

    fun isRunning(): Boolean = running

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
        // Leaves running and scale untouched, unlike reset.
        handler.removeCallbacks(clearRunnable)
    }

    fun setTargetHeight(height: Int) {
        targetHeight = height
    }

    fun reset() {
        animator?.cancel()
        animator = null
        handler.removeCallbacks(clearRunnable)

        running = false
        scale = SCALE_COLLAPSED
        targetScale = SCALE_COLLAPSED

        if (targetHeight > 0) applyHeight()
    }

    fun animateTo(target: Float) {
        if (targetHeight <= 0) return
        // Same target again: nothing to do while animating or once reached
        if (target == targetScale && (animator?.isRunning == true || scale == target)) return

        targetScale = target

        animator?.cancel()
        // Starts from the current scale, so retargeting mid-animation continues from the present
        // height.
        animator = ValueAnimator.ofFloat(scale, target).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addUpdateListener { anim ->
                scale = anim.animatedValue as Float
                applyHeight()
            }
        }

        animator?.start()
        running = true

        handler.removeCallbacks(clearRunnable)
        // Clears running 120 ms after the 200 ms animation would end; only the latest posted
        // callback survives.
        handler.postDelayed(clearRunnable, 200 + 120)
    }

    private val clearRunnable = Runnable {
        markIdle()
    }

    private fun applyHeight() {
        if (targetHeight <= 0) return

        val v = viewProvider() ?: return

        val lp = v.layoutParams as ViewGroup.LayoutParams
        // For example, targetHeight 400 and scale 0.5 give 200 pixels, truncated toward zero.
        lp.height = (targetHeight * scale).toInt()
        v.layoutParams = lp

        // fade in step with the height
        v.alpha = scale
    }

    private fun markIdle() {
        running = false
    }

    companion object {
        private const val SCALE_COLLAPSED = 0.0f
    }
}
