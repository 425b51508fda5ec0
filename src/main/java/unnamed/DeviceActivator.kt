/*
 * Runs a virtual-mode activation in steps. First, valid builder parameters go to
 * DevicePurgeHelper.purge. Its string result is taken as a device id and queried through
 * ThingActivatorDeviceCoreKit. A found DeviceBean reaches the builder's active listener
 * (onActiveSuccess). Invalid input, a failed purge, a null id or a failed query each instead pass a
 * buildResult with ActiveMode.VIRTUAL to that listener's d. The nested listeners carry the builder and the
 * activator, so each asynchronous step can reach both. stop calls onDestroy on the helper before
 * release.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean

class DeviceActivator : ActivatorBase() {
    private val activator = DevicePurgeHelper()

    override fun startActivation(builder: ActiveRequestBuilder) {
        // All three checks must pass: the home (space) id above zero, plus a non-empty token and uuid. For
        // example, home 0 never reaches purge and yields INVALID_PARAMETER with an empty
        // message.
        if (builder.spaceId > 0 &&
            !TextUtils.isEmpty(builder.token) &&
            !TextUtils.isEmpty(builder.uuid)) {
            activator.purge(
                builder.spaceId,
                builder.uuid,
                builder.token,
                ActivationResultListener(builder, this)
            )
        } else {
            builder.activeListener!!.d(
                buildResult(PairErrorCode.INVALID_PARAMETER.errorCode, "", ActiveMode.VIRTUAL))
        }
    }

    override fun stop() {
        activator.onDestroy()
        release()
    }

    class ActivationResultListener(
        private val builder: ActiveRequestBuilder,
        private val activator: DeviceActivator
    ) : Business.ResultListener<String> {

        override fun onFailure(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
            builder.activeListener!!.d(
                activator.buildResult(bizResponse?.errorCode ?: "", bizResponse?.errorMsg ?: "", ActiveMode.VIRTUAL))
        }

        override fun onSuccess(bizResponse: BusinessResponse?, bizResult: String?, apiName: String?) {
            // A null bizResult ends the chain here with code 1006, and no device query is made.
            val deviceId = bizResult ?: let {
                builder.activeListener!!.d(
                    activator.buildResult("1006", "devId is null", ActiveMode.VIRTUAL))
                return
            }

            ThingActivatorDeviceCoreKit.dataInstance.queryDev(
                deviceId,
                DeviceQueryCallback(builder, activator)
            )
        }

        class DeviceQueryCallback(
            private val builder: ActiveRequestBuilder,
            private val activator: DeviceActivator
        ) : IThingDataCallback<DeviceBean> {

            override fun onSuccess(deviceBean: DeviceBean?) {
                if (deviceBean != null) {
                    builder.activeListener!!.onActiveSuccess(deviceBean)
                } else {
                    builder.activeListener!!.d(
                        activator.buildResult("", "device is null", ActiveMode.VIRTUAL))
                }
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                builder.activeListener!!.d(
                    activator.buildResult(errorCode.orEmpty(), errorMsg.orEmpty(), ActiveMode.VIRTUAL))
            }
        }
    }
}
