/*
 * Animator listener that swaps the card's switch view for a loading image while the animation
 * runs. When it ends, it either hands off to DeviceCardHelper.fadeInSwitchView or restores the
 * switch directly. The loading view's tag holds the animator from start until end or cancel. Every
 * callback checks bean.switchViewVisible, so a switch that should be hidden is never shown.
 */
package unnamed

import android.animation.Animator
import android.view.View
import android.widget.ImageView
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean

class LoadingAnimatorListener(
    private val loadingView: ImageView,
    private val bean: IHomeDeviceCardUIBean,
    private val switchView: View,
    private val helper: DeviceCardHelper
) : Animator.AnimatorListener {

    /** 动画取消时，恢复初始状态 */
    override fun onAnimationCancel(animation: Animator) {
        logDeviceList("animation loading => onAnimationCancel")
        loadingView.tag = null
        // Cancel skips the fade and immediately restores the switch to the visibility the bean
        // asks for.
        switchView.visibility = bean.switchViewVisible
        loadingView.visibility = View.GONE
    }

    /** 动画结束后，恢复初始状态（开关已隐藏时跳过 fade） */
    override fun onAnimationEnd(animation: Animator) {
        loadingView.tag = null
        logDeviceList("animation loading => onAnimationEnd")
        if (bean.switchViewVisible != View.VISIBLE) {
            logDeviceList("animation loading => switch already hidden, skip fade")
            switchView.visibility = bean.switchViewVisible
            loadingView.visibility = View.GONE
            return
        }
        // The helper fades the switch back in from the loading view only when the switch should be
        // visible.
        helper.fadeInSwitchView(bean, switchView, loadingView)
    }

    override fun onAnimationRepeat(animation: Animator) {}

    /** 动画开始时，用加载视图替换开关视图 */
    override fun onAnimationStart(animation: Animator) {
        loadingView.tag = animation
        logDeviceList("animation loading => onAnimationStart")
        if (bean.switchViewVisible != View.VISIBLE) {
            logDeviceList("animation loading => switch already hidden, skip loading")
            loadingView.visibility = View.GONE
            return
        }

        // INVISIBLE rather than GONE keeps the switch's layout space while the loading image is
        // shown.
        switchView.visibility = View.INVISIBLE
        loadingView.visibility = View.VISIBLE
    }
}
