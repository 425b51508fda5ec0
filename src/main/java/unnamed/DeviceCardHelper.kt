/*
 * Animates a home device card's switch. fadeInSwitchView cross-fades from the loading view back to
 * the switch: FadeOutAnimatorListener shows both views when the fade starts and hides the loading
 * view when it ends.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean

class DeviceCardHelper {

    fun fadeInSwitchView(bean: IHomeDeviceCardUIBean, switchView: View, loadingView: View) {
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(FADE_DURATION_MS)
        animator.addUpdateListener {
            val progress = it.animatedValue as Float
            switchView.alpha = progress
            loadingView.alpha = 1f - progress
        }
        animator.addListener(FadeOutAnimatorListener(loadingView, bean, switchView))
        animator.start()
    }

    private companion object {
        const val FADE_DURATION_MS = 300L
    }
}
