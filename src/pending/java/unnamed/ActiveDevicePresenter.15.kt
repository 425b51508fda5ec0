/*
 * Drives the per-device steps of an activation result list: item timeouts, user cancels,
 * cancelling a paused session, and leaving the page. Each handler edits the item bean, such as its
 * error text, selected mode or 4G flags, and passes it back to the list view. It also tells
 * ActivatorModel to stop a whole activation mode or to cancel one device by its uniqueId. Most
 * paths end in updateActiveState, so shared state is recomputed only after the item changes are
 * made. release() cancels the coroutine scope and drops the mesh device and Handler, so it must be
 * the last call.
 */
package unnamed

import android.content.Context
import android.os.Handler
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * The context serves both page routing and the exit dialog. The scope is cancelled in release(),
 * so any other component launching into the same scope is stopped with this presenter.
 */
class ActiveDevicePresenter(
    private val context: Context,
    private val activatorModel: ActivatorModel,
    private val listView: ISearchDeviceListView,
    private val logPrefix: String,
    private val scope: CoroutineScope,
    private var activeSessions: Map<String, ActivatorHandler>
) {

    /**
     * Read only by isZigbeeInstallCode; while it is null that check reports false.
     */
    private var device: DeviceBean? = null

    /**
     * release() unregisters this device's listener and then clears the reference, so the listener
     * never outlives the presenter.
     */
    private var blueMeshDevice: IThingBlueMeshDevice? = null
    /**
     * Cleared when a BLE_WIRED item is cancelled.
     */
    private var activeBean: ThingDisplayActiveBean? = null
    private var isActivating = false
    /**
     * release() removes every pending callback and message on it and then sets it to null; the
     * safe calls there cope with a handler that was never set.
     */
    private var handler: Handler? = null
    private var autoBindEnabled = false
    private var dialogShown = false
    private var activatorFlag = false

    // The message is only checked, it is not handed to Exception.
    class ActivateException(msg: String = "") : Exception()

    /**
     * Stores the item's scan device in ActivatorConfig first, then builds the replace-PID
     * multi-mode scan route from the context and opens it, so the value is in place before the
     * page starts.
     */
    fun openReplacePidScan(itemBean: ThingDisplayActiveBean) {
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        ActivatorConfig.setScanDevice(itemBean.scanDeviceBean)

        PageRouter.open(
            PageRouter
                .buildUri(this.context, "replace_pid_multi_mode_activate_scan")
        )
    }

    /**
     * Yields true only when a device is set, it has a biz prop bean and that bean flags a Zigbee
     * install code; any missing link gives false instead of throwing.
     */
    fun isZigbeeInstallCode(): Boolean {
        return device != null && device!!.deviceBizPropBean != null && device!!.deviceBizPropBean.isZigbeeInstallCode
    }

    /**
     * With no state device the answer is false whatever the uuid, including null; otherwise
     * isUuidOrDevIdMatch decides from the bean and the given uuid.
     */
    fun matchesStateDevice(uuid: String?): Boolean {
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        val bean = this.getStateDevice() ?: return false
        return this.isUuidOrDevIdMatch(bean, uuid)
    }

    /**
     * Handles a per-item timeout in two families: BLE_WIRED items get an error and a retry-style
     * refresh, and items still in DEVICE_PROCESSING_STATE are either moved from 4G to a Wi-Fi
     * retry or refreshed as is. Items in any other state only trigger updateActiveState.
     */
    fun itemTimeOut(thingDisplayActiveBean: ThingDisplayActiveBean) {
        ActivatorLogger.info("presenter --- itemTimeOut ----," + thingDisplayActiveBean.deviceState)
        // A started double check holds an activation open, so the first supported mode is stopped.
        // The supported type list must not be empty, since index 0 is read.
        if (thingDisplayActiveBean.isStartDoubleCheck) {
            this.activatorModel.stopActivate(thingDisplayActiveBean.scanDeviceBean.supprotActivatorTypeList[0])
        }
        // Static-IP BLE mode decides both whether an existing error survives and which list view
        // call gets the item.
        val isStaticIpMode = this.activatorModel.getConfigType() == ConfigType.STATIC_IP_BLE.type
        if (thingDisplayActiveBean.isSupport(ActiveMode.BLE_WIRED)) {
            // Clearing the selected mode lets the user pick a mode again on retry.
            thingDisplayActiveBean.selectedActiveModeEnum = null
            // An error already set in static-IP mode, such as a validation message, is kept;
            // otherwise it is replaced by the timeout text. Example: static IP with errorMsg "bad
            // gateway" keeps it and goes to y0, while non-static mode always shows the timeout
            // text and goes to f0.
            val hasStaticIpError = isStaticIpMode && !thingDisplayActiveBean.errorMsg.isNullOrEmpty()
            if (!hasStaticIpError) {
                thingDisplayActiveBean.errorMsg = ResourceUtils.getString(ActivatorStrings.activeTimeoutError)
                ActivatorLogger.info("presenter --- itemTimeOut ----itemRetryEffect")
            }
            if (isStaticIpMode) {
                this.listView.y0(listOf(thingDisplayActiveBean))
                ActivatorLogger.info("presenter --- itemTimeOut ---- isStaticIpMode=$isStaticIpMode, hasStaticIpError=$hasStaticIpError")
            } else {
                this.listView.f0(listOf(thingDisplayActiveBean))
            }
        } else if (thingDisplayActiveBean.deviceState == DeviceState.DEVICE_PROCESSING_STATE) {
            // The first 4G attempt does not fail the item: it is marked as 4G-attempted, and the
            // flag is cleared so that a second timeout takes the y0 branch. Dual-mode devices are
            // then notified.
            if (thingDisplayActiveBean.is4GFirstActivating) {
                thingDisplayActiveBean.set4GAttempted(true)
                thingDisplayActiveBean.is4GFirstActivating = false
                this.logError(this.logPrefix + " timeoutFallback uniqueId=" + thingDisplayActiveBean.uniqueId + " retryWithWifi=true")
                this.listView.f0(listOf(thingDisplayActiveBean))
                this.notifyDualModeDevices("promote4GWaitTimeout")
            } else {
                this.listView.y0(listOf(thingDisplayActiveBean))
            }
        }
        // Runs for every timeout, including states that matched no branch.
        this.updateActiveState()
    }

    /**
     * Cancels one item's activation. The mode comes from the item's scan device, and each mode
     * decides whether to stop the whole session, cancel only this device, ask about a batch, or
     * refuse. Paths that return early skip updateActiveState.
     */
    fun cancelActiveDevice(bean: ThingDisplayActiveBean) {
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        // Cleared before any early return, so even an idle item leaves with the 4G-first flag off.
        if (bean.is4GFirstActivating) {
            bean.is4GFirstActivating = false
        }
        // An item that is not activating has no session to stop; it is only handed to Q0, and
        // active state is not recomputed.
        if (!bean.isActiving) {
            this.logDebug("cancelActiveDevice : current device is not activing , bean = " + bean.deviceName + ", uniqueId = " + bean.uniqueId)
            this.listView.Q0(arrayListOf(bean))
            return
        }
        // The first supported type is the default, but LIGHTNING anywhere in the list wins.
        // Example: [BLE_WIFI, LIGHTNING] is handled as LIGHTNING.
        var activeMode: ActiveMode = bean.scanDeviceBean.supprotActivatorTypeList[0]
        this.logDebug(" ---- cancelActiveDevice : activeMode = $activeMode ")
        if (bean.scanDeviceBean.supprotActivatorTypeList.contains(ActiveMode.LIGHTNING)) {
            activeMode = ActiveMode.LIGHTNING
        }
        // A user-selected MULT_BLE mode overrides the derived mode and cancels only this uniqueId,
        // bypassing the when below.
        if (bean.selectedActiveModeEnum == ActiveMode.MULT_BLE) {
            this.logDebug("cancelActiveDevice: MULT_BLE cancelActivate: " + bean.uniqueId)
            this.activatorModel.cancelActivate(ActiveMode.MULT_BLE, bean.uniqueId)
            this.listView.Q0(arrayListOf(bean))
            this.updateActiveState()
            return
        }
        when (activeMode) {
            ActiveMode.BEACON -> {
                if (bean.isActiving) {
                    this.activatorModel.cancelActivate(ActiveMode.BEACON, bean.uniqueId)
                }
                this.listView.Q0(listOf(bean))
            }
            ActiveMode.MESH_SUB -> {
                // An activatable MESH_SUB item has not joined the shared session, so it is removed
                // from view without stopping anything.
                if (bean.isActivatable) {
                    this.listView.Q0(listOf(bean))
                    return
                }
                // Only activating items of this mode count. With zero or one of them, Q0 gets that
                // list, which may be empty, and the mode is stopped outright.
                val itemBeans = this.getSupportedBeans(activeMode)
                val subList = mutableListOf<ThingDisplayActiveBean>()
                itemBeans.forEach { if (it.isActiving) subList.add(it) }
                // Several devices share the session: ask before cancelling them together
                if (subList.size > 1) {
                    this.showBatchCancelDialog(bean.deviceName, subList, activeMode)
                } else {
                    this.listView.Q0(subList)
                    this.activatorModel.stopActivate(activeMode)
                }
            }
            // Unlike MESH_SUB, activatable items count too. Example: one activating and one
            // activatable item give a size of 2 and open the batch dialog. With a single item, the
            // mode is stopped only if this bean is activating.
            ActiveMode.SIGMESH_SUB -> {
                val itemBeans = this.getSupportedBeans(activeMode)
                val supportedDevices = mutableListOf<ThingDisplayActiveBean>()
                itemBeans.forEach { if (it.isActivatable || it.isActiving) supportedDevices.add(it) }
                this.logDebug("SIGMESH_SUB deviceList = $supportedDevices")
                if (supportedDevices.size > 1) {
                    this.showBatchCancelDialog(bean.deviceName, supportedDevices, activeMode)
                } else {
                    if (bean.isActiving) {
                        this.activatorModel.stopActivate(activeMode)
                    }
                    this.listView.Q0(supportedDevices)
                }
            }
            ActiveMode.ZIGBEE_SUB -> {
                // When ZigBee sub activation is off, cancelling is refused, and the item and
                // active state are left untouched.
                if (this.isZigBeeSubEnabled()) {
                    this.listView.Q0(arrayListOf(bean))
                    this.activatorModel.stopActivate(activeMode)
                } else {
                    ActivatorLogger.debug("zigbee by sub devices cannot cancel active !")
                    return
                }
            }
            ActiveMode.BLE_WIFI,
            ActiveMode.MULT_MODE -> {
                if (bean.isActiving) {
                    this.logDebug("cancelActiveDevice: BLE_WIFI And MULT_MODE cancelActivate: " + bean.uniqueId)
                    // In batch activation only this device is cancelled, under BLE_WIFI_BATCH;
                    // otherwise the whole mode is stopped.
                    if (this.activatorModel.isBatchActivate()) {
                        this.activatorModel.cancelActivate(ActiveMode.BLE_WIFI_BATCH, bean.uniqueId)
                    } else {
                        this.activatorModel.stopActivate(activeMode)
                    }
                }
                this.listView.Q0(arrayListOf(bean))
                // With auto scan on, EZ scanning restarts once no item of this mode is left
                // activatable or activating.
                if (this.activatorModel.isAutoScanEnabled()) {
                    val supportModeDevices =
                        this.getSupportedBeans(activeMode).filter { it.isActivatable || it.isActiving }
                    if (supportModeDevices.isEmpty()) {
                        this.startEzScan()
                    }
                }
            }
            // Plain SUB items cannot be cancelled; the method returns with no UI or state change.
            ActiveMode.SUB -> {
                ActivatorLogger.debug("sub devices cannot cancel active !")
                return
            }
            ActiveMode.LIGHTNING -> {
                ActivatorLogger.debug("lightning devices cancel click : " + bean.deviceName)
                // All supported items count here, whatever their state, so any second LIGHTNING
                // item brings up the batch dialog.
                val devices = this.getSupportedBeans(activeMode)
                if (devices.size > 1) {
                    this.showBatchCancelDialog(bean.deviceName, devices, activeMode)
                } else {
                    this.listView.Q0(devices)
                    this.activatorModel.stopActivate(activeMode)
                }
            }
            ActiveMode.MATTER_DISCOVERY -> {
                // Matter discovery only opens the device dialog; this path makes no model stop or
                // cancel call.
                this.showDeviceDialog(bean)
            }
            ActiveMode.BLE_WIRED -> {
                // BLE_WIRED makes no model call. An item with an error has its mode selection
                // cleared and goes to f0, and one without an error goes to Q0.
                this.activeBean = null
                val err = bean.errorMsg
                if (!err.isNullOrEmpty()) {
                    bean.selectedActiveModeEnum = null
                    this.listView.f0(arrayListOf(bean))
                } else {
                    this.listView.Q0(arrayListOf(bean))
                }
            }
            else -> {
                // Remaining modes stop the whole mode only while this item is activating.
                if (bean.isActiving) {
                    this.activatorModel.stopActivate(activeMode)
                }
                this.listView.Q0(arrayListOf(bean))
            }
        }
        this.updateActiveState()
    }

    /**
     * Ends a paused activation. Only a pause at config stage 2 turns into an item error and list
     * update. Every stage still stops the first supported mode, clears the pause state and
     * recomputes active state.
     */
    fun cancelResumeActiveDevice(bean: ThingDisplayActiveBean) {
        this.logInfo("pause cancelResumeActiveDevice:" + bean.deviceState)
        val data = this.activatorModel.getPauseState()
        val value = data.value
        // Stage 2 pauses carry a router or password error to show on the item
        if (value != null && value.configStage == 2) {
            // The status is compared as a string against each error code's errorCode. Any status
            // that matches none of the three gets the generic activation-failed text.
            val status = data.value?.status.toString()
            if (status == ActivatorErrorCode.NOT_FOUND_ROUTER.errorCode) {
                bean.errorMsg = ResourceUtils.getString(ActivatorStrings.routerNotFound)
            } else if (status == ActivatorErrorCode.WIFI_PASSWORD_ERROR.errorCode) {
                bean.errorMsg = ResourceUtils.getString(ActivatorStrings.wifiPasswordError)
            } else if (status == ActivatorErrorCode.CANNOT_NOT_CONNECT_ROUTER.errorCode) {
                bean.errorMsg = ResourceUtils.getString(ActivatorStrings.cannotConnectRouter)
            } else {
                bean.errorMsg = ResourceUtils.getString(ActivatorStrings.activeFailed)
            }
            // The error code is stored as the same string form that was used for the comparison.
            bean.setErrorCode(data.value?.status.toString())
            // Status 3 routes by plug-and-play: plug-and-play items go to Q0, others to f0, and
            // all other statuses go to y0.
            if (data.value?.status == 3) {
                if (bean.isPlugPlay) {
                    this.listView.Q0(arrayListOf(bean))
                } else {
                    this.listView.f0(arrayListOf(bean))
                }
            } else {
                this.listView.y0(arrayListOf(bean))
            }
        }
        val activeMode = bean.scanDeviceBean.supprotActivatorTypeList[0]
        this.activatorModel.stopActivate(activeMode)
        // Clearing the pause after the stop keeps later readers from resuming a session that no
        // longer exists.
        this.activatorModel.getPauseState().value = null
        this.updateActiveState()
    }

    /**
     * Leaving the page asks for confirmation only while some item has not failed. If every item
     * has failed, the panel is closed at once through showPanel(false).
     */
    fun resetActivation() {
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        // Only beans outside DEVICE_FAIL_STATE count as pending. Example: three items with two
        // failed leave one pending, so the exit dialog opens.
        val pendingBeans = this.listView.a1().filter { it.deviceState != DeviceState.DEVICE_FAIL_STATE }
        // Devices still in progress: confirm before leaving
        if (!pendingBeans.isEmpty()) {
            ThingCommonDialog.a(this.context)
                .S(ResourceUtils.getString(ActivatorStrings.exitDialogTitle))
                .Q(ResourceUtils.getString(ActivatorStrings.exitDialogMessage))
                .I(ResourceUtils.getString(ActivatorStrings.exitDialogConfirm), object : IThingCommonDialog.OnClickListener {
                    // On confirm, ActivatorManager learns the config type and activation state is
                    // set to false. The dialog is dismissed last.
                    override fun a(dialog: IThingCommonDialog, which: Int) {
                        ActivatorManager.getInstance().onExitConfirm(activatorModel.getConfigType())
                        updateActivateState(false)
                        dialog.dismiss()
                    }
                })
                .B(false)
                .C(1)
                .z(1)
                .R(false)
                .T()
            // Reported once the dialog chain has run, regardless of what the user later chooses.
            ActivatorManager.getInstance().onExitDialogShow(this.activatorModel.getConfigType())
        } else {
            this.showPanel(false)
        }
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
    }

    /**
     * Unlike resetActivation, no item states are checked and no confirmation is shown; showPanel
     * is called with its default argument.
     */
    fun exitActivate() {
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        this.showPanel()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
    }

    /**
     * Tears down in this order: the scope, the model's activator, the mesh listener and the
     * Handler queue, then drops the references. Because of the safe calls, a second call skips the
     * mesh and Handler steps.
     */
    fun release() {
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.enter()
        FlowGuard.step(0)
        FlowGuard.step(0)
        FlowGuard.enter()
        // Must come first so that no coroutine launched here runs against the released activator.
        // kotlinx throws IllegalStateException if the scope's context holds no Job.
        this.scope.cancel()
        this.activatorModel.releaseActivator()
        this.blueMeshDevice?.unRegisterMeshDevListener()
        // A null token removes every pending callback and message, not only those posted with a
        // specific token.
        this.handler?.removeCallbacksAndMessages(null)
        this.handler = null
        this.blueMeshDevice = null
    }
}
