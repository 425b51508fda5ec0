/*
 * Runs the user-facing part of activating a scanned Matter device and looks up gateways that can
 * take BLE sub-devices. showMatterGatewayDialog opens the gateway dialog at most once while its
 * flag is set, and hands it three callbacks that either start activation, retry or give up.
 * queryAutoRelationGateways turns a callback-based cloud query into a suspend call.
 */
package unnamed

import android.content.Context
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ActiveDevicePresenter {

    private lateinit var context: Context

    private lateinit var moreInfoFlow: ValueHolder<SuccessDeviceMoreInfoBean>

    private var isShowMatterGateway = false

    private lateinit var gatewayIds: List<String>

    private lateinit var activeDeviceMap: Map<String, ActiveDeviceRecord>

    private var pendingDialog: Pair<String, ThingCommonDialog>? = null

    private var dialogShown: Boolean = false

    private var lastActiveBean: ThingDisplayActiveBean? = null

    // Collects the online sig mesh / beacon gateways and keeps those that can auto-relate BLE sub-devices.
    private suspend fun queryAutoRelationGateways(): List<GatewayPropertyBean>? =
        suspendCoroutine { continuation ->
            val gatewayIds = ActivatorConfig.getDeviceList()
                .filter { device ->
                    (device.hasConfigSigMesh() || device.hasConfigBeacon()) && device.isCloudOnline
                }
                .map { device -> device.devId }

            // Resuming with null and returning ends the call at once, so no request is sent and
            // the continuation is resumed only once.
            if (gatewayIds.isEmpty()) {
                logError("gatewayList is null")
                continuation.resume(null)
                return@suspendCoroutine
            } else {
                logDebug("gatewayList is $gatewayIds")
            }

            ThingActivatorCoreKit.getCommonBizOpt()
                .x0(gatewayIds, object : Business.ResultListener<List<GatewayPropertyBean>> {
                    override fun onSuccess(
                        response: BusinessResponse?,
                        apiInfo: List<GatewayPropertyBean>?,
                        errorMsg: String?
                    ) {
                        // A null or empty answer gives null, not an empty list.
                        if (apiInfo.isNullOrEmpty()) {
                            logWarning("List<GatewayPropertyBean> is null !!!")
                            continuation.resume(null)
                            return
                        }

                        // A gateway stays only if it allows auto relation and has a positive blu
                        // limit, so one with blu 0 is dropped. The result can be an empty list,
                        // which is not the same as null.
                        val gateways = apiInfo.filter {
                            it.isGwAutoRelation
                                    && it.subMaximum != null
                                    && it.subMaximum.blu > 0
                        }
                        logInfo("support auto relation gateway list is : $gateways")
                        continuation.resume(gateways)
                    }

                    override fun onFailure(
                        response: BusinessResponse?,
                        apiInfo: List<GatewayPropertyBean>?,
                        errorMsg: String?
                    ) {
                        logWarning("$errorMsg is failure  !!!")
                        // A failure is thrown from the suspend call as ActivatorStateException,
                        // and errorMsg is only logged.
                        continuation.resumeWithException(ActivatorStateException())
                    }
                })
        }

    class ActivatorException(msg: String = "") : Exception()

    class ActivatorStateException(msg: String = "") : Exception()
}
