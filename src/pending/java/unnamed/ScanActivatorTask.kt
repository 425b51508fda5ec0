/*
 * Builds a free-pass activation request from the task's parameters, or returns null with a log
 * line when the token or device id list is missing or empty. The attached listener passes
 * activation results to the scan callback: each error becomes a scan failure tagged FREE_PWD with
 * the error's code, and each activated DeviceBean is handed on, while the other events are
 * ignored.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.activator.core.kit.scan.callback.ScanInnerCallback
import com.calverex.smart.sdk.bean.DeviceBean

class ScanActivatorTask(): ActivatorBase() {

    /**
     * Both checks return null before any builder exists, so no request is built without a token
     * and at least one device id.
     */
    override fun createActivationRequest(): ActivationRequestBuilder? {
        val token = params().token()
        if (token.isNullOrEmpty()) {
            AppLogger3.log("token is null", javaClass.simpleName)
            return null
        }
        val devIdlist = params().devIdList()
        if (devIdlist.isNullOrEmpty()) {
            AppLogger3.log("devIdList is null", javaClass.simpleName)
            return null
        }
        // Token and id list are read again from params() instead of using the checked locals;
        // integer division truncates the timeout, so 2500 ms becomes 2.
        val builder = ActivationRequestBuilder()
            .setActiveMode(ActiveMode.FREE_PASS)
            .setToken(params().token())
            .setDevIds(params().devIdList())
            // timeout is given in milliseconds, the request takes seconds
            .setTimeout(params().timeoutMillis() / 1000)
            .setContext(params().context())
            .setListener(object: IThingDeviceActiveListener {
                // These listener events have empty bodies and reach no callback.
                override fun a(devId: String) {}
                override fun e(limitBean: ThingDeviceActiveLimitBean) {}

                override fun c(devId: String) {

                }

                override fun d(errorBean: ThingDeviceActiveErrorBean) {
                    scanCallback().a(
                        ThingActivatorScanFailureBean(
                            ActivationMode.FREE_PWD,
                            errorBean.errCode
                        )
                    )
                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    scanCallback().g(deviceBean)
                }

            })
        return builder
    }
}
