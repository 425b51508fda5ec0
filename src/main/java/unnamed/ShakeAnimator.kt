/*
 * Wiggles a card in the home edit page: a small endless rotation back and forth.
 */
package unnamed

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View

class ShakeAnimator(private val context: Context) {

    fun startShake(view: View) {
        // Swings between -1 and 1 degree; REVERSE with INFINITE repeats plays each 120 ms leg
        // back, one 240 ms wiggle after another without end.
        val animator = ObjectAnimator.ofFloat(view, View.ROTATION, -1f, 1f).apply {
            duration = 120L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        // Stops the endless animator on detach and starts it again on each later attach.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                animator.start()
            }

            override fun onViewDetachedFromWindow(v: View) {
                animator.cancel()
            }
        })
        // The listener misses the current attachment, so a view that is already attached starts
        // here.
        if (view.isAttachedToWindow) {
            animator.start()
        }
    }
}
