/*
 * Animator listener for a fade that shows the fade view above the target view when it starts, then
 * hides the fade view and resets both alphas when it stops. The fade view's tag holds the running
 * animator from start until end or cancel.
 */
package unnamed

import android.animation.Animator
import android.view.View
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean

class FadeOutAnimatorListener(
    private val fadeView: View,
    private val bean: IHomeDeviceCardUIBean,
    private val targetView: View
) : Animator.AnimatorListener {

    /** 动画取消时，结束 */
    override fun onAnimationCancel(animation: Animator) {
        logDeviceList("animation fade => onAnimationCancel")
        // Cancel reuses the end path, so a cancelled fade still clears the tag, hides the fade
        // view and restores both alphas to 1.
        onAnimationEnd(animation)
    }

    /** 动画结束后，隐藏 fade 视图 */
    override fun onAnimationEnd(animation: Animator) {
        logDeviceList("animation fade => onAnimationEnd")
        fadeView.tag = null
        fadeView.visibility = View.GONE
        fadeView.alpha = 1f
        targetView.alpha = 1f
    }

    override fun onAnimationRepeat(animation: Animator) {
        // 空实现
    }

    /** 动画开始时，开关已隐藏则直接隐藏 fade 视图，否则显示两个视图 */
    override fun onAnimationStart(animation: Animator) {
        fadeView.tag = animation
        logDeviceList("animation fade => onAnimationStart")
        // A hidden switch means nothing should appear, so only the fade view is hidden here.
        if (bean.switchViewVisible != View.VISIBLE) {
            logDeviceList("animation fade => switch already hidden, skip restore")
            fadeView.visibility = View.GONE
            return
        }

        // The target starts fully transparent beneath the opaque fade view.
        targetView.alpha = 0f
        targetView.visibility = View.VISIBLE
        fadeView.alpha = 1f
        fadeView.visibility = View.VISIBLE
    }
}
