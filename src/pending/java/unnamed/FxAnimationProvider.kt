/*
 * Supplies a floating-view animation provider backed by a helper of type F; as written, each
 * method only evaluates the helper's class and starts no animation.
 */
package unnamed

import android.widget.FrameLayout

import com.calverex.smart.floatx.listener.provider.IFxAnimationProvider

class FxAnimationProvider<F : AnimationHelper>(val helper: F) : IFxAnimationProvider {
    /**
     * Returns false whether or not helper.r is set.
     */
    override fun f(): Boolean {
        if (helper.r) {
            helper::class.java
        }
        return false
    }

    override fun g(): Boolean {
        if (helper.r) {
            helper::class.java
        }
        return false
    }

    /**
     * The endCallback passed here is never invoked.
     */
    override fun c(
        view: FrameLayout,
        endCallback: (() -> Unit)?
    ) {
       helper::class.java
    }

    override fun d(
        view: FrameLayout,
        endCallback: (() -> Unit)?
    ) {
        helper::class.java
    }

    override fun reset() {
        helper::class.java
    }
}
