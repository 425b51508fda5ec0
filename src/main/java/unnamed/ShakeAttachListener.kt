/*
 * Shakes a device card while it is attached to the window, with the grid's shared animation.
 */
package unnamed

import android.view.View
import android.view.animation.Animation

class ShakeAttachListener(private val animation: Animation) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        v.startAnimation(animation)
    }

    override fun onViewDetachedFromWindow(v: View) {
        v.clearAnimation()
    }
}
