/*
 * Finishes device activation: startBindFlow takes the rows the list view reports as addable and
 * already active and passes them to the core kit's active manager, sub devices one bean at a time
 * and the rest as unique ids with the token. It then opens the panel, binds sub devices through a
 * single gateway, or routes to another page. The choice depends on
 * ActivatorConfig.isMultiDeviceBind and autoBindSubDevices. The gateway lookup runs in a coroutine
 * on scope, so context, listView and scope must be assigned before startBindFlow is called.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 激活设备逻辑
 */
class ActiveDevicePresenter {
    private lateinit var context: Context
    private lateinit var listView: ISearchDeviceListView
    private var activeBean: ThingDisplayActiveBean? = null
    private lateinit var scope: CoroutineScope

    private lateinit var deviceMap: Map<String, ActivatorHandler>

    private var isCancelled = false

    private var batchFlag = false

    private var bleFlag = false

    private lateinit var errorCodes: Set<Int>

    private fun startBindFlow(isOpenPanel: Boolean) {
        // Only rows that pass both filters count; an addable row that is not yet active
        // successfully is left out of every later step.
        val activeSuccessList = listView.t2()
            .filter { it.isAddible }
            .filter { it.isAlreadyActiveSuccess }
        // Rows that support ActiveMode.SUB go to c() one at a time and are left out of
        // listWithoutSub, so no row reaches both calls.
        activeSuccessList
            .filter {
                it.isSupport(ActiveMode.SUB)
            }
            .forEach {
                Logger6.log("sub device reset ： " + it.scanDeviceBean.name)
                ThingActivatorCoreKit.getActiveManager().c(it.scanDeviceBean)
            }
        val listWithoutSub = activeSuccessList
            .filterNot { it.isSupport(ActiveMode.SUB) }.map {
                it.scanDeviceBean.uniqueId
            }.toList()


        // The token check guards the !! on the next lines; with an empty or null token, b() is
        // skipped and the ids are not sent.
        if (!TextUtils.isEmpty(listView.token)) {
            ThingActivatorCoreKit.getActiveManager().b(
                listOf(listView.token!!),
                listWithoutSub
            )
        }

        // Both branches run the same sub-device flow. The multi-bind branch first sends accounts
        // with certain bind error codes to another page.
        if (!ActivatorConfig.isMultiDeviceBind()) {
            if (autoBindSubDevices()) {
                LoadingHelper.show(context)
                val deviceList = ActivatorConfig.getDevices()
                // A device counts here only if it is SigMesh or Beacon, has an empty parentDevId
                // and has protocolAttribute <= 0. For example, a SigMesh device that already has a
                // parent id is excluded.
                val allSubDeviceBeanList = deviceList.filter {
                    it.isSigMesh || it.isBeacon
                }.filter {
                    TextUtils.isEmpty(it.parentDevId)
                }.filter {
                    it.protocolAttribute <= 0
                }.map {
                    it.devId
                }.toList()


                logInfo("all sub device list = $allSubDeviceBeanList")

                val singleBleList = deviceList
                    .filter {
                        it.isSingleBleSub()
                    }.map {
                        it.devId
                    }.toList()

                logInfo("single ble sub device list = $singleBleList")

                // When both lists are empty there is nothing to auto-bind, so the panel opens
                // directly and no coroutine starts.
                if (allSubDeviceBeanList.isEmpty() && singleBleList.isEmpty()) {
                    openPanel(isOpenPanel)
                } else {

                    // Any exception in the gateway lookup or activation is caught here and falls
                    // back to setPanelOpen with the caller's flag.
                    scope.launch(CoroutineExceptionHandler { _, _ ->
                        setPanelOpen(isOpenPanel)
                    }) {
                        getSupportAutoBindGatewayList().run {
                            if (isNullOrEmpty()) {
                                setPanelOpen(isOpenPanel)
                            } else {
                                // a single gateway with enough BLE capacity binds the sub devices directly
                                if (singleBleList.isEmpty() && size == 1) {
                                    // Example: one gateway with subMaximum.blu 10 and 8 sub
                                    // devices is activated directly. With 12 sub devices, or if
                                    // any single BLE device exists, the flow falls through to
                                    // PageRouter.open.
                                    if (this[0].subMaximum.blu >= allSubDeviceBeanList.size) {
                                        activate(this[0].gwId, allSubDeviceBeanList, isOpenPanel)
                                        // Returning here skips the routing below, so the page
                                        // opens only when direct activation was not possible.
                                        return@launch
                                    }
                                }

                                PageRouter.open(
                                    context,
                                    awaitDeviceId()
                                )
                                // After routing, the panel flag is forced to false whatever
                                // isOpenPanel was.
                                setPanelOpen(false)
                            }
                        }
                    }
                }
            } else {
                openPanel(isOpenPanel)
            }
        } else {
            // Rows whose errorCode is one of these two strings stop the flow. The user is sent to
            // the complete_user_information page and the panel opens with false.
            val devices = listView.a1().filter {
                it.errorCode == "GUEST_NOT_SUPPORT_STRONG_BIND" || it.errorCode == "DEVICE_ALREADY_BIND"
            }
            if (devices.isNotEmpty()) {
                PageRouter.start(
                    PageRouter.build(
                        context,
                        "complete_user_information"
                    )
                )
                openPanel(false)
            } else if (autoBindSubDevices()) {
                LoadingHelper.show(context)
                val deviceList = ActivatorConfig.getDevices()
                val allSubDeviceBeanList = deviceList.filter {
                    it.isSigMesh || it.isBeacon
                }.filter {
                    TextUtils.isEmpty(it.parentDevId)
                }.filter {
                    it.protocolAttribute <= 0
                }.map {
                    it.devId
                }.toList()


                logInfo("all sub device list = $allSubDeviceBeanList")

                val singleBleList = deviceList
                    .filter {
                        it.isSingleBleSub()
                    }.map {
                        it.devId
                    }.toList()

                logInfo("single ble sub device list = $singleBleList")

                if (allSubDeviceBeanList.isEmpty() && singleBleList.isEmpty()) {
                    openPanel(isOpenPanel)
                } else {
                    scope.launch(CoroutineExceptionHandler { _, _ ->
                        setPanelOpen(isOpenPanel)
                    }) {
                        getSupportAutoBindGatewayList().run {
                            if (isNullOrEmpty()) {
                                setPanelOpen(isOpenPanel)
                            } else {
                                // a single gateway with enough BLE capacity binds the sub devices directly
                                if (singleBleList.isEmpty() && size == 1) {
                                    // Same capacity rule as in the single-bind branch: blu must be
                                    // at least the number of sub devices for direct activation.
                                    if (this[0].subMaximum.blu >= allSubDeviceBeanList.size) {
                                        activate(this[0].gwId, allSubDeviceBeanList, isOpenPanel)
                                        return@launch
                                    }
                                }

                                // If several gateways support auto-bind, the flow always routes
                                // here, whatever their capacities.
                                PageRouter.open(
                                    context,
                                    awaitDeviceId()
                                )
                                setPanelOpen(false)
                            }
                        }
                    }
                }
            } else {
                openPanel(isOpenPanel)
            }
        }
    }

    class ActivatorException(msg: String = "") : Exception()
    class ActivatorStateException(msg: String = "") : Exception()
}
