/*
 * Manages device activation for a search result list. It reacts to the user's answer in the Wi-Fi
 * input step, decides whether and how a scanned device may start activating, and flips the look of
 * a room chip. The list view holds the shared state: each branch reads its device list, filters
 * it, and pushes back waiting, activating or failed entries, while activatorController restarts
 * scans. Activation runs through a fixed chain of guards, and most paths that pass them end in
 * startRealActive with a request builder set up for the chosen mode. Every lateinit field must be
 * assigned before any method runs, or the first access throws.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.SigMeshBean
import com.calverex.smart.theme.ThingTheme
import kotlinx.coroutines.CoroutineScope

// Presenter that drives device activation.
// It handles the Wi-Fi choice click, the start of an activation, and room chip toggling.
class ActiveDevicePresenter {
    
    private lateinit var listView: ISearchDeviceListView

    private var activatorFlag = false
    private lateinit var activatorController: ActivatorModel

    /**
     * The device whose Wi-Fi input is pending. Every branch of handleWifiChooseClick except the
     * null one dereferences it with !!, so it must be set before a click arrives or a
     * NullPointerException follows.
     */
    private var currentActiveWifiDevice: ThingDisplayActiveBean? = null

    private lateinit var activeSessions: MutableMap<String, ActivatorHandler>
    private lateinit var gatewayIds: MutableList<String>
    /**
     * Remembers the device that opened the BLE or wired mode chooser. While it is non-null, other
     * such devices skip the chooser guard in startActiveDevice3 and go on to activation.
     */
    private var activeBean: ThingDisplayActiveBean? = null

    private var autoBindDone: Boolean = false
    private lateinit var scope: CoroutineScope

    private var plugPlayDisabled = false
    private lateinit var activeState: ActivationState

    private var addibleHandled = false

    private lateinit var logPrefix: String

    /**
     * Applies the outcome of the Wi-Fi input step to the pending device and rebuilds the list of
     * devices still waiting for Wi-Fi.
     */
    private fun handleWifiChooseClick(clickType: WifiInputAction?, ssid: String?, pwd: String?) {
        when (clickType) {
            WifiInputAction.SKIP -> {
                // For SKIP, the current device is left out of the waiting list, and so are
                // multi-mode devices. For example, with [A current, B needs Wi-Fi, C needs Wi-Fi
                // and is multi-mode], only B ends up waiting.
                listView.refreshDevices(listOf(currentActiveWifiDevice!!))
                val list = listView.getDeviceList().filter { it != currentActiveWifiDevice }
                val need_wifi_list = list.filter { it.isNeedWifiDevice() && it.isActivatable() }
                val result = need_wifi_list.filter {
                    !it.isSupport(ActiveMode.MULT_MODE)
                }.toMutableList()
                listView.updateWaitingDevices(result)
            }
            WifiInputAction.NOT_FIND_WIFI -> {
                listView.markWifiNotFound(listOf(currentActiveWifiDevice!!))
                val list = listView.getDeviceList().toMutableList()
                val need_wifi_list = list.filter { it.isNeedWifiDevice() && it.isActivatable() }
                val result = need_wifi_list.toMutableList()
                listView.updateWaitingDevices(result)

                // Restarts the scan with the device's first supported activator type; if that list
                // is empty, indexing it throws.
                val mode = currentActiveWifiDevice!!.getScanDeviceBean().getSupprotActivatorTypeList()[0]
                activatorController.restartSearch(mode)
            }
            WifiInputAction.CANCEL -> {
                autoBindDone = false
                // This first call is replaced by the next update, which also contains the current
                // device if it still needs Wi-Fi and is activatable.
                listView.updateWaitingDevices(listOf(currentActiveWifiDevice!!))
                val list = listView.getDeviceList().toMutableList()
                val need_wifi_list = list.filter { it.isNeedWifiDevice() && it.isActivatable() }
                listView.updateWaitingDevices(need_wifi_list.toMutableList())

                val mode = currentActiveWifiDevice!!.getScanDeviceBean().getSupprotActivatorTypeList()[0]
                activatorController.restartSearch(mode)
            }
            WifiInputAction.CONFIRM -> {
                // Activation starts only when the SSID is non-empty; the password is not checked
                // on this path.
                if (!TextUtils.isEmpty(ssid)) {
                    listView.showActiving(listOf(currentActiveWifiDevice!!))
                    startActiveDevice(currentActiveWifiDevice!!)
                } else {
                    logWarning("restartActiveAfterChooseWifi : confirm ssid is null")
                }
            }
            else -> {
                logWarning("restartActiveAfterChooseWifi : clickType is null")
            }
        }
        // This runs after every branch, including a null click type and an empty SSID.
        onWifiChooseFinished()

    }

    /**
     * Runs a chain of guards in order, each of which may return early, and then starts activation
     * in the mode the device and its surroundings call for.
     */
    private fun startActiveDevice3(device: ThingDisplayActiveBean) {
        logDebug("--- start - preActive --- ")
        if (device.isMatterThreadReady()) {
            showMatterGatewayDialog(device)
            return
        }

        // There is no return in this block, so after the mesh list is refreshed, execution goes on
        // to the guards below.
        if (device.isSupport(ActiveMode.SIGMESH_SUB)) {
            val bleMeshBeans = getSupportedBeans(ActiveMode.SIGMESH_SUB)
            val listToShow = bleMeshBeans.filter { it.isActivatable() || it.isAddible() }
            listView.refreshDevices(listToShow)

            if (isSigMeshAutoActive()) {
                startRealActive(device, ActivationRequestBuilder())
            }
        }

        // Devices that are already activating, already succeeded or already in the failed state
        // are never started again.
        if (device.isActiving() || device.isActiveSuccess() || device.getDeviceState() == DeviceState2.DEVICE_FAIL_STATE) {
            Logger6.info("${device.getDeviceName()} is activing,please dont start more!!")
            return
        }
        Logger6.info("presenter --- startActiveDevice : $device")

        checkMultiModeWifiPrompt()

        // In batch multi-mode, a running batch gets the whole multi-mode list appended through
        // resumeActiveDevices. With no batch running and nothing activating, a new batch starts
        // with the first device as its anchor. If neither holds, execution goes on to the later
        // guards.
        if (isMultiModeBatchEnabled() && device.isMultiModeDevice() && isRunning()) {
            if (hasActivatingSingleDevice()) {
                Logger6.info("has syncDevice (without multi) activing !!!,${device.getDeviceName()}")
                return
            }
            val multModeList = getMultiModeDevices()
            Logger6.info("append scan batchMultiConfigList:${multModeList.joinToString(",")}")

            if (multModeList.isNotEmpty()) {
                if (activatorController.isBatchActiving()) {
                    val builder = ActiveRequestBuilder(multModeList.map { it.getScanDeviceBean() })
                    val activeMode = ActiveMode.BLE_WIFI_BATCH
                    resumeActiveDevices(activeMode, builder)
                    listView.showActiving(multModeList)
                    return
                }
                if (!hasActivatingDevice()) {
                    val ax = ActivationRequestBuilder().setActiveMode(ActiveMode.BLE_WIFI_BATCH)
                    startRealActive(multModeList[0],ax)
                    return
                }
            }
        } else if (device.isSupport(ActiveMode.MULT_MODE) && !device.needs4GActive() && shouldSkipBleBatch()) {
            //多模
            logDebug("canMultBleBatchActive : name = ${device.getDeviceName()},uniqueId = ${device.getUniqueId()}")
            val ax = ActivationRequestBuilder().setActiveMode(ActiveMode.MULT_BLE)
            startRealActive(device, ax)
            return
        }

        // Async devices wait while any device is activating or still loading.
        if (device.isASyncDevice() && (hasActivatingDevice() || hasLoadingDevice())) {
            Logger6.info("has syncDevice activing or searching now !!!,${device.getDeviceName()}")
            return
        }

        // A BLE/wired device with no mode chosen yet opens the chooser and stops here; activation
        // resumes once a mode is selected.
        if (device.isSupport(ActiveMode.BLE_WIRED) && device.getSelectedActiveModeEnum() == null && activeBean == null) {
            activeBean = device
            listView.showActiveModeChooser()
            return
        }


        // Only pure Zigbee sub-devices are held back, and only when Zigbee sub mode is enabled and
        // another device is already activating.
        if (device.isSupport(ActiveMode.ZIGBEE_SUB) && !device.isSupport(ActiveMode.SUB)) {
            if (isZigBeeSubEnabled()) {
                if (hasActivatingDevice()) {
                    Logger6.debug("has syncDevice activing !!!,${device.getDeviceName()}")
                    return
                }
            }
        }

        // Do not start while another WN device is activing
        if (device.isSupport(ActiveMode.WN)) {
            val watchList = getSupportedBeans(ActiveMode.WN)
            for (item in watchList) {
                if (item.isActiving()) return
            }
        }


        if (device.isSigMeshSubOrMeshSubOrMeshGW()) {
            if (device.isSupport(ActiveMode.SIGMESH_SUB)) {
                // The mesh network is fetched asynchronously; the matching mesh client is stopped
                // before activation starts, and a fetch error marks the device failed.
                ActivatorConfig.getSigMeshNetwork(object : IThingResultCallback<SigMeshBean> {
                    override fun onSuccess(result: SigMeshBean) {
                        ThingActivatorDeviceCoreKit.getSigMeshClient().stopClient()
                       val ax = ActivationRequestBuilder().setSigmeshNetwork(result)
                        startRealActive(device,ax)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        listView.markActiveFailed(listOf(device))
                    }
                })
            } else {
                ActivatorConfig.getBlueMeshNetwork(object : IThingResultCallback<BlueMeshBean> {
                    override fun onSuccess(result: BlueMeshBean?) {
                        ThingActivatorDeviceCoreKit.getBlueMeshClient().stopClient()
                        val ax = ActivationRequestBuilder().setCurrentMeshBean(result)
                        startRealActive(device,ax)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        listView.markActiveFailed(listOf(device))
                    }
                })
            }
        } else {
            startRealActive(device,ActivationRequestBuilder())
        }
    }

    class ActivatorException(msg: String = "") : Exception()

    /**
     * view.tag holds the selected state. Any value other than true counts as unselected, so the
     * first tap on an untagged chip selects it.
     */
    private fun toggleRoomChoose(rootView: RoomViewHolder, view: View) {
        if (view.tag == true) {
            view.tag = false
            rootView.roomText.setBackgroundResource(R.drawable.activator_room_unchoose)
            rootView.roomText.setTextColor(ThingTheme.B4().getN2())
        } else {
            view.tag = true
            rootView.roomText.setBackgroundResource(R.drawable.activator_room_choose)
            rootView.roomText.setTextColor(ThingTheme.B4().N2().getN1())
        }
    }
}
