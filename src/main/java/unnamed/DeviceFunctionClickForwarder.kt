/*
 * Routes device-function clicks from a card. Boolean data points are pushed into an RxJava emitter
 * for its subscriber to handle. All other points go straight to
 * DeviceCardHelper.handleDeviceFunctionClick with the home item and controller.
 */
package unnamed

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.ui.IDeviceListController
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener
import io.reactivex.ObservableEmitter

class DeviceFunctionClickForwarder(
    private val emitter: ObservableEmitter<HomeDeviceFunctionDataBean>,
    private val helper: DeviceCardHelper,
    private val homeItem: HomeItemUIBean,
    private val controller: IDeviceListController
) : OnDeviceFunctionClickListener {

    override fun onFunctionClick(dataBean: HomeDeviceFunctionDataBean) {
        // isBoolDp alone picks the route, and non-boolean points are never emitted.
        if (dataBean.isBoolDp) {
            emitter.onNext(dataBean)
        } else {
            helper.handleDeviceFunctionClick(homeItem, dataBean, controller)
        }
    }
}
