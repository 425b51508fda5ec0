/*
 * Animates a home device card's switch. fadeInSwitchView cross-fades from the loading view back to
 * the switch: FadeOutAnimatorListener shows both views when the fade starts and hides the loading
 * view when it ends. handleDeviceFunctionClick opens the page of a function that the card can't
 * toggle itself (a non-boolean data point) for the item's device, in the list's activity.
 */
package unnamed

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.ui.IDeviceListController
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean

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

    fun handleDeviceFunctionClick(
        homeItem: HomeItemUIBean,
        dataBean: HomeDeviceFunctionDataBean,
        controller: IDeviceListController
    ) {
        val activity = controller.activity ?: return
        val extras = Bundle().apply {
            putString(EXTRA_DEV_ID, DeviceIdUtils.toDevId(homeItem.id))
            putString(EXTRA_DP_ID, dataBean.id)
        }
        Router2.route(Router2.createRouteWithExtras(activity, FUNCTION_ROUTE, extras))
    }

    companion object {
        private const val FADE_DURATION_MS = 300L
        const val FUNCTION_ROUTE = "device_function"
        const val EXTRA_DEV_ID = "devId"
        const val EXTRA_DP_ID = "dpId"
    }
}
