/*
 * Drives activation for devices found in a search list. It picks the next device to activate,
 * moves waiting devices into the processing state on the list view, decides on 4G activation and
 * Wi-Fi prompts, sizes the wait timeout, and shows the confirm and result dialogs. Constructor
 * arguments are copied into private fields, and several flags plus the gateway's device are read
 * once at construction. Session state lives in mutable fields and maps on the instance, and the
 * dialogs call back into this presenter through their listeners.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexboxLayoutManager
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.utils.isSupport4GActive
import com.calverex.smart.activator.core.kit.utils.isSupportObtainWifiListBeforeActive
import com.calverex.smart.activator.input.wifi.inter.WifiRequestCallback
import com.calverex.smart.activator.search.result.R
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.adapter.BindRoomItemAdapter
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.ble.api.ScanType
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.SigMeshBean
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ActiveDevicePresenter(
    mContext: Context,
    mSearchActiveViewModel: ActivatorModel,
    mView: ISearchDeviceListView,
    mGatewayId: String?
) {
    private val context: Context = mContext
    private val activatorController: ActivatorModel = mSearchActiveViewModel
    private val listView: ISearchDeviceListView = mView
    private var gatewayId: String? = mGatewayId

    /**
     * Sealed state of the current activation step: Pending until a device is activated, then
     * Activated with that device, or Deactivated once a failure has been handled.
     */
    sealed class ActivationState {
        object Pending : ActivationState()
        class Activated(val device: DeviceBean?) : ActivationState()
        object Deactivated : ActivationState()
    }

    class WifiOnly(msg: String = "") : Exception()

    class DayNight(msg: String = "") : Exception()

    class ActivatorException @JvmOverloads constructor(msg: String = "") : Exception()

    class ActivatorStateException @JvmOverloads constructor(msg: String = "") : Exception()

    private var isReleased = false
    private var isRetrying = false
    /**
     * Holds the single device dialog together with the uniqueId of the bean it was built for;
     * showDeviceDialog creates a dialog when this is null or was built for another bean.
     */
    private var deviceDialog: Pair<String, ThingCommonDialog>? = null
    /**
     * Pairs a device uniqueId with the dialog shown for it, so that a later matching bean can
     * close that dialog.
     */
    private var pendingDialog: Pair<String, ThingCommonDialog>? = null
    private var shownDialog: Pair<String, ThingCommonDialog>? = null
    private var dialogPair: Pair<String, ThingCommonDialog>? = null
    private var blueMeshDevice: IThingBlueMeshDevice? = null
    private var activeBean: ThingDisplayActiveBean? = null
    private var lastActiveBean: ThingDisplayActiveBean? = null
    private var pendingDevice: ThingDisplayActiveBean? = null
    /**
     * Set when one device waits on the Wi-Fi prompt; the Wi-Fi selection paths store the device
     * here and failPlugPlayFirstStep reads it as the device whose first step failed.
     */
    private var pendingBean: ThingDisplayActiveBean? = null
    /** The device the Wi-Fi input was opened for (the Wi-Fi choice handler's name for pendingBean). */
    private val currentActiveWifiDevice: ThingDisplayActiveBean? get() = pendingBean
    private var bleWiredDevice: ThingDisplayActiveBean? = null
    private var isActivating = false
    private var multModeEnabled = false
    private var isPaused = false
    private var isStopped = false
    private var isTimeout = false
    private var isBatchActive = false
    private var handler: Handler? = null
    private var currentDevId: String? = null
    private var isDialogShowing = false
    private var isShowMatterGateway = false
    /**
     * Turned on by startAllDevices and off only by checkAddibleDevices once no addible or
     * activating device remains.
     */
    private var allStarting = false
    private var addibleHandled = false
    private var autoBindEnabled = false
    private var autoBindDone = false
    private var batchFlag = false
    private var dialogShown = false
    private var plugPlayDisabled = false //本次会话内是否已禁用配网。
    private var activatorFlag = false
    private var callbackFlag = false
    private var callbackResult = false
    private var statusFlag = false
    private var isForce = false
    private var handled = false
    private var started = false
    private var initialized = false

    private val bleWifi4gFirstTag: String = "ble_wifi_4g_first"

    private val logPrefix: String = "[4G_ACTIVE]"

    private val errorCodes: Set<Int> = setOf(207005)

    /**
     * Starts as Pending; getStateDevice reads a device from it only in the Activated state.
     */
    private var activeState: ActivationState = ActivationState.Pending

    /** Rooms chosen per device id in this session (edit dialog, room chip). */
    private var activeSessions: MutableMap<String, BindTarget> = HashMap()

    /** Sub-device relations per device id (previous target room). */
    private var deviceMap: MutableMap<String, BindTarget> = HashMap()

    private val scope: CoroutineScope =
        ScopeFactory.create(DispatcherProvider.main())

    /**
     * Evaluated on first access only; later reads reuse that first answer for the presenter's
     * lifetime.
     */
    private val dayNightLazy: Lazy<Boolean> = lazy { DayNightWatcher.isNight() }

    private var tempDevIds: MutableSet<String> = mutableSetOf()
    private var pendingIds: MutableSet<String> = LinkedHashSet()
    /**
     * Ids that were ever auto-selected, so each device is auto-added to pendingIds at most once,
     * even if the dialog is reopened.
     */
    private val addedDevIds: ArrayList<String> = arrayListOf()
    /** uuids of devices whose success was reported over MQTT. */
    private val mqttSuccessUuids: MutableList<String> = mutableListOf()
    private val moreInfoFlow: ObservableValue<SuccessDeviceMoreInfoBean> = ObservableValue()
    /**
     * Refers to the same object as moreInfoFlow, so observers of either see the same values.
     */
    private val moreInfo: ObservableValue<SuccessDeviceMoreInfoBean> = moreInfoFlow
    private var isCancelled = ActivatorFlags.isRoomChoiceEnabled()
    private var bleFlag = ActivatorFlags.isRenameEnabled()
    /**
     * Looked up once at construction from the gateway id passed in; later changes to gatewayId do
     * not refresh it.
     */
    private var device: DeviceBean? = ThingActivatorDeviceCoreKit.dataInstance.getDev(gatewayId)
    private var switchEnabled = ActivatorSwitch.isEnabled()
    private val gatewayIds: MutableList<String> = mutableListOf()

    /*
     * Drives activation for devices found in a search list. It picks the next device to activate,
     * moves waiting devices into the processing state on the list view, decides on 4G activation and
     * Wi-Fi prompts, sizes the wait timeout, and shows the confirm and result dialogs. Constructor
     * arguments are copied into private fields, and several flags plus the gateway's device are read
     * once at construction. Session state lives in mutable fields and maps on the instance, and the
     * dialogs call back into this presenter through their listeners.
     */












    /**
     * Requires a non-empty list, because the first element of the chosen list is read without a
     * check.
     */
    private fun selectNextActiveDevice(
        deviceList: List<ThingDisplayActiveBean>,
    ): ThingDisplayActiveBean {
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.step()

        // Devices already matched or pending are skipped. If every device is in that state, the
        // whole list is used again, so a non-empty input always yields a result.
        val items =
            deviceList.filterNot { it.isActiveDeviceMatchOrPending() }
        val activableList = if (items.isEmpty()) {
            deviceList
        } else {
            items
        }
        var activeBean: ThingDisplayActiveBean = activableList[0]
        logDebug("$logPrefix getNextActiveDevice total=${deviceList.size}  nonFallback=${items.size} effectiveFirst=${activeBean.uniqueId}")

        // Later rules override earlier ones. The plain first candidate is replaced by the first
        // multi-mode or BLE+Wi-Fi device when canMultModeBatchActive and isWifiSsidRequired both
        // hold.
        val bleWifiList: MutableList<ThingDisplayActiveBean> = activableList.filter {
            it.isSupport(ActiveMode.MULT_MODE) || it.isSupport(
                ActiveMode.BLE_WIFI
            )
        }.toMutableList()
        logDebug("bleWifiList size = ${bleWifiList.size},canMultModeBatchActive = ${canMultModeBatchActive()}")
        if (bleWifiList.isNotEmpty() && canMultModeBatchActive() && isWifiSsidRequired()) {
            activeBean = bleWifiList[0]
        }

        // Filtered from bleWifiList rather than activableList, so a device here must also be
        // multi-mode or BLE+Wi-Fi. When shouldSkipBleBatch is true, its first entry wins over both
        // earlier picks. Example: [A plain, B BLE_WIFI, C MULT_MODE] with every condition true
        // picks B, then C.
        val bleList: MutableList<ThingDisplayActiveBean> = bleWifiList.filter {
            it.isSupport(ActiveMode.MULT_MODE) || it.isSupport(
                ActiveMode.MULT_BLE
            )
        }.toMutableList()
        logDebug("multBleList size = ${bleList.size},canMultBleBatchActive = ${shouldSkipBleBatch()}}")
        if (bleList.isNotEmpty() && shouldSkipBleBatch()) {
            activeBean = bleList[0]
        }

        logDebug("getNextActiveDevice result = $activeBean")
        return activeBean
    }

    /**
     * Returns the device only while activeState is Activated; every other state yields null.
     */
    private fun getStateDevice(): DeviceBean? {
        val state = activeState
        val stateDevice = if (state is ActivationState.Activated) {
            state.device
        } else {
            null
        }
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.skip(0)
        Stub.step()
        return stateDevice
    }

    /**
     * 切换到配网中状态
     */
    private fun setPendingDeviceAsProcessing(activeBean: ThingDisplayActiveBean?) {
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.step()
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.skip(0)
        // The bean being activated is excluded by equality. A null argument excludes nothing, so
        // every listed device is considered.
        val allList = listView.getNotActivatedList().filter { it != activeBean }

        // 将待配网的设备状态设置为配网中
        val resultList = allList.filter {
            it.isNeedWifiDevice &&
                    !it.isPlugPlay &&
                    !it.isAddible && !it.isFailure
        }.toMutableList()

        // Only Wi-Fi devices that are not plug-and-play and are neither addible nor failed reach
        // here. Each gets its first supported activator type recorded; a device with an empty type
        // list is left unchanged.
        for (i in resultList) {
            val tempActivatorType = i.scanDeviceBean.supprotActivatorTypeList.firstOrNull()
            tempActivatorType?.let {
                activatorController.updateActivatorType(it, i.uniqueId)
            }
        }

        // The view is called only for a non-empty group, and likewise for the two groups below.
        if (resultList.isNotEmpty()) {
            listView.showAddable(resultList)
        }

        // 依赖 Wi-Fi 的即插即用设备中，已添加或者可以激活的设备
        val plugPlayList: MutableList<ThingDisplayActiveBean> = allList.filter {
            it.isNeedWifiDevice && it.isPlugPlay
        }.toMutableList()

        val plugPlayResultList = plugPlayList.filter {
            (it.isAddible) || (it.isActivatable)
        }.toMutableList()

        // Plug-and-play Wi-Fi devices qualify when addible or activatable; the rest of
        // plugPlayList is not passed on.
        if (plugPlayResultList.isNotEmpty()) {
            listView.showProcessing(plugPlayResultList)
        }

        // Selects async devices that need no Wi-Fi. Only the addible ones among them go to
        // listView.showProcessing, the same call used for the plug-and-play group.
        val asyncResultList = allList.filter {
            !it.isNeedWifiDevice && (it.isASyncDevice)
        }.toMutableList()

        // 添加成功
        val addibleNoNetworkDevs = asyncResultList.filter {
            (it.isAddible)
        }.toMutableList()
        if (addibleNoNetworkDevs.isNotEmpty()) {
            logDebug("settlePendingDevicesAfterPlugPlaySuccess: promote noWifi async devices to PROCESS, uniqueIds=${addibleNoNetworkDevs.map { it.uniqueId }}")
            listView.showProcessing(addibleNoNetworkDevs)
        }
    }

    /**
     * 判断是否需要走 4G 激活通道：设备支持 4G 激活且尚未尝试过 4G。
     */
    private fun ThingDisplayActiveBean.needs4GActive(): Boolean {
        // True only when the scan data supports 4G activation and is4GAttempted is false.
        val res = scanDeviceBean.isSupport4GActive() && !is4GAttempted
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.step()
        Stub.step()
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.step()
        Stub.skip(0)
        Stub.skip(0)
        Stub.step()
        Stub.step()
        Stub.skip(0)
        return res
    }

    /**
     * The checks run in order, and the first failing one returns false. listView.isWifiSkipped() is
     * checked before anything about the bean, and isNeedWifiDevice decides only after the other
     * checks pass.
     */
    private fun shouldShowWifiPrompt(activeBean: ThingDisplayActiveBean): Boolean {
        Stub.step()
        // 仅对需要 Wi‑Fi、非多模且不是当前激活中的设备提示设置 Wi‑Fi
        if (!listView.isWifiSkipped()) return false
        if (activeBean.isActiveDeviceMatchOrPending()) return false
        if (activeBean.isSupport(ActiveMode.MULT_MODE)) return false
        return activeBean.isNeedWifiDevice
    }

    /**
     * 计算等待配网超时时间（秒）：基础 120s；Mesh(sigmesh_sub) 超过 3 个时每多 1 个 +30s；非 Mesh 超过 5 个时每多 1 个 +15s；上限 600s。
     */
    private fun computeTimeoutSeconds(dataList: List<ThingDisplayActiveBean>): Long {
        // Requires a non-empty list; only the first element decides whether the mesh rule applies.
        // Examples: 7 mesh devices give 120 + 4*30 = 240; 10 others give 120 + 5*15 = 195; 40
        // others give 645, capped to 600.
        var seconds = 120L
        if (dataList[0].isSupport(ActiveMode.SIGMESH_SUB)) {
            if (dataList.size > 3) {
                seconds += ((dataList.size - 3) * 30)
            }
        } else if (dataList.size > 5) {
            seconds += ((dataList.size - 5) * 15)
        }

        return if (seconds > 600L) 600L else seconds
    }

    private fun showDeviceDialog(bean: ThingDisplayActiveBean) {
        // The dialog is kept with its bean's uniqueId. A call for the same bean shows the cached
        // dialog again; a call for another bean builds a new one bound to that bean.
        if (deviceDialog?.first != bean.uniqueId) {
            val dialog = ThingCommonDialog.a(context)
                .S(ResourceUtils.getString(StringRes.deviceDialogTitle))
                .G(Gravity.START)
                .F(ResourceUtils.getString(StringRes.deviceDialogMessage))
                .P(
                    ResourceUtils.getString(StringRes.confirm),
                    DeviceDialogListener(bean, this)
                )
                .I(ResourceUtils.getString(StringRes.cancel), object : IThingCommonDialog.OnClickListener {
                    override fun a(dialog: IThingCommonDialog, which: Int) {
                        // Cancel removes the device; confirm is handled by DeviceDialogListener,
                        // which receives the bean and this presenter.
                        removeDevice(bean)
                    }
                })
                .B(true)
                .a()
            deviceDialog = Pair(bean.uniqueId, dialog)
        }
        deviceDialog!!.second.a0()
    }

    private fun showActiveResultDialog(activeBean: ThingDisplayActiveBean) {
        val dialogMessage = StringBuilder()
        val configFailDevs: MutableList<ThingDisplayActiveBean> = mutableListOf()
        // Collects devices that neither succeeded nor are in DEVICE_FAIL_STATE. If there are none,
        // the all-done message and plain cancel label are used; otherwise the pending message and
        // the negative label are used.
        for (device in listView.getAllList()) {
            if (!device.isActiveSuccess && device.deviceState != DeviceState.DEVICE_FAIL_STATE) {
                configFailDevs.add(device)
            }
        }
        var confirm: String = ResourceUtils.getString(StringRes.resultDialogConfirm)
        var cancel: String
        if (configFailDevs.isEmpty()) {
            cancel = ResourceUtils.getString(StringRes.cancel)
            dialogMessage.append(ResourceUtils.getString(StringRes.resultMessageAllDone))
        } else {
            cancel = ResourceUtils.getString(StringRes.resultDialogNegative)
            dialogMessage.append(ResourceUtils.getString(StringRes.resultMessagePending))
        }

        // Unlike the cached device dialog, a new dialog is built and shown on every call, and its
        // cancel button is given no listener here.
        ThingCommonDialog.a(
            context
        )
            .S(ResourceUtils.getString(StringRes.resultDialogTitle))
            .G(Gravity.START)
            .F(
                dialogMessage.toString()
            )
            .P(
                confirm,
                ResultDialogListener(
                    activeBean,
                    this
                )
            )
            .I(cancel)
            .B(true)
            .T()
    }

    /*
     * Runs the user-facing part of activating a scanned Matter device and looks up gateways that can
     * take BLE sub-devices. showMatterGatewayDialog opens the gateway dialog at most once while its
     * flag is set, and hands it three callbacks that either start activation, retry or give up.
     * queryAutoRelationGateways turns a callback-based cloud query into a suspend call.
     */










    private fun showMatterGatewayDialog(bean: ThingDisplayActiveBean) {
        // A repeat call does nothing while the flag is set, so a second dialog never stacks over
        // the first.
        if (isShowMatterGateway) {
            logDebug(" ---- showMatterGatewayDialog isShowingMatterThreadGw!!!")
            return
        }
        isShowMatterGateway = true

        // Called with the chosen gateway id, which is stored before the list view is told
        // activation started and the bean is dispatched.
        val confirm: (String) -> Unit = { gwId ->
            logInfo("---- showGatewayDialog gwId = $gwId")
            setDeviceSwitched(false)
            setMatterThreadId(gwId)

            listView.showActivating(arrayListOf(bean))

            dispatchActiveBean(bean)
        }

        // Gets a mode string. Unless the mode is "3054" and the bean is a Matter thread BLE
        // device, activation restarts in mode "3054" with the bean's first supported activator
        // type. For example, mode "3054" with a non-thread bean takes this path. An empty type
        // list makes the index throw.
        val cancel: (String) -> Unit = { mode ->
            setDeviceSwitched(false)
            if (mode != "3054" || !bean.isMatterThreadBleDevice) {
                failureDisplayLogic(
                    "3054",
                    bean.scanDeviceBean.supprotActivatorTypeList[0] as ActiveMode,
                    bean.uniqueId,
                    false,
                    ""
                )
            } else {
                // For a thread BLE device, auto-binding is enabled and activation goes ahead
                // without a gateway.
                logPlugPlayFailure("3054 && isBleThreadSub")
                setAutoBindEnabled(true)

                listView.showActivating(arrayListOf(bean))

                dispatchActiveBean(bean)
            }
        }
        // Dismissing marks the bean's activation as cancelled in the list view.
        val dismiss: () -> Unit = {
            setDeviceSwitched(false)
            listView.showAddable(arrayListOf(bean))
        }

        MatterGatewayDialog.show(context, confirm, cancel, dismiss)
    }

    /*
     * Chooses which found devices to start activating and builds the stop-confirmation dialog text.
     * goNextDeviceActivate starts every activatable non-async device at once, then starts at most one
     * async device, and only when hasLoadingDevice is false. showStopDialog fills string resources
     * with device names and a count, then passes them with an ActivateDialogCallback to
     * FamilyDialogUtils.
     */





    private fun goNextDeviceActivate() {
        val filterActivatorDevice = listView.getNotActivatedList().filter { it.isActivatable }
        val noAsyncDeviceList = filterActivatorDevice.filterNot { it.isASyncDevice }
        // fast start device
        for(data in noAsyncDeviceList){
            ActivatorLogger.log("start syncDeviceList device list : $data")
            startActiveDevice2(data)
        }
        if(hasLoadingDevice()){
            logWarning("goNextDeviceActivate isDeviceSearchingNow ----- ")
            return
        }
        val aysncDeviceList = filterActivatorDevice.filter { it.isASyncDevice }
        logDebug("goNextDeviceActivate aysncDeviceList size = ${aysncDeviceList.size}")
        if(aysncDeviceList.isNotEmpty()){
            // This filters the whole list again, so the device chosen here need not be marked
            // activatable or async.
            val meshSubDevice = listView.getNotActivatedList().filter { it.isSupport(ActiveMode.SIGMESH_SUB)
            }
            if(meshSubDevice.isNotEmpty() && isMeshModeActive() && allStarting){
                startActiveDevice2(meshSubDevice[0])
            }else{
                val bean = selectNextActiveDevice(aysncDeviceList)
                // 当前有设备正在配网中，且下一个待配网设备为 4G 设备时，不启动新配网。
                if (hasActivatingDevice() && bean.needs4GActive()) {
                    logDebug("$logPrefix defer4G: active device exists, 4G queues uniqueId=${bean.uniqueId}")
                    return
                }
                startActiveDevice2(bean)
            }
        }
    }

    /*
     * Picks how a scanned device starts activation and handles a hard failure of the first plug&play
     * device. startActiveDevice2 sends each bean down one of four paths: 4G-first activation, an early
     * Wi-Fi list query or SSID fetch, the Wi-Fi search list (with the bean parked in pendingBean), or
     * direct activation through startActiveDevice3. pendingBean links the two methods: the Wi-Fi
     * selection paths store the device there, and failPlugPlayFirstStep later reads it as the device
     * whose first step failed. activeState must be assigned before failPlugPlayFirstStep runs. Setting
     * it to Deactivated there makes any later failure call return without doing anything.
     */
    /**
     * Holds the model that is told about failed modes and the list view that receives beans. logPrefix is
     * used only in the 4G-first debug line of startActiveDevice2; other log calls carry no tag.
     */

    // 待处理的弹窗

    // 暂存等待 Wi-Fi 信息的设备

    // 为 true 时先查询 Wi-Fi 列表状态或直接放入列表，而不是展示 Wi-Fi 选择



    // 首个 plug&play 设备硬失败：标记失败、刷新列表，并结束 plugPlay 流程
    private fun failPlugPlayFirstStep(code: Int, msg: String?) {
        /**
         * Copying the parked bean into a local lets the null check smart-cast it to non-null. All
         * later steps then act on the same device even if the field changes meanwhile.
         */
        val targetBean = pendingBean
        /**
         * With no parked device there is nothing to mark as failed. The method returns before
         * touching activeState, the model or the view.
         */
        targetBean ?: run {
            logError("plugPlay first-step failure proactively: needWifiDevice is null, skip")
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            return
        }
        /**
         * Only a plug&play bean continues past this check. A normal device returns here and leaves
         * activeState unchanged, so a later plug&play failure can still be handled.
         */
        if (!targetBean.isPlugPlay) {
            logError("plugPlay first-step failure proactively: current device is not plug&play, skip")
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            return
        }
        /**
         * Deactivated works as a one-shot latch. The first full pass sets it below, so repeated
         * failure callbacks return here without failing the mode or refreshing the list a second
         * time.
         */
        if (activeState is ActivationState.Deactivated) {
            logError("plugPlay first-step failure proactively: already handled, skip")
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            return
        }
        /**
         * The latch is set before any model or view call. A failure call that arrives while the
         * steps below are running therefore hits the guard above instead of repeating them.
         */
        activeState = ActivationState.Deactivated
        /**
         * The first supported activator type is the mode reported as failed. The list must be
         * non-empty or indexing throws, and its first element must be an ActiveMode or the cast
         * throws ClassCastException.
         */
        val mode = targetBean.scanDeviceBean.supprotActivatorTypeList[0] as ActiveMode
        logWarning(
            "plugPlay first-step failure proactively -> direct failure, uniqueId=${targetBean.uniqueId} " +
                "code=$code msg=$msg"
        )
        /**
         * The numeric code is stored as its decimal string, so code 1004 becomes "1004". The error
         * text is always the fixed localized string, so the incoming msg reaches only the warning
         * log.
         */
        targetBean.errorCode = code.toString()
        targetBean.errorMsg = ResourceHelper.getString(R.string.IDS_KH_3721299631839)
        /**
         * The model hears about the failed mode before the view receives the updated bean in a
         * one-item list, followed by the hideProgress call.
         */
        activatorController.onModeFailed(mode)
        listView.showFailed(arrayListOf(targetBean))
        listView.hideProgress()
        /**
         * Runs only when isWifiSsidRequired() is false. From getNotActivatedList() it drops the
         * failed bean by equality and keeps the devices that still need Wi-Fi and are activatable.
         * For example, three remaining beans of which one needs Wi-Fi and is activatable give a
         * one-item list for showAddable. The log calls this resetting them to ADD.
         */
        if (!isWifiSsidRequired()) {
            val remainList = listView.getNotActivatedList().filter { it != targetBean }
            val resetList = remainList.filter { it.isNeedWifiDevice && it.isActivatable() }
            if (resetList.isNotEmpty()) {
                logDebug(
                    "plugPlay first-step failure: reset pending wifi devices to ADD, " +
                        "uniqueIds=${resetList.map { it.uniqueId }}"
                )
                // A new ArrayList copies the filtered items, so showAddable gets its own mutable
                // list rather than the read-only result of filter.
                listView.showAddable(ArrayList(resetList))
            }
        }

        /**
         * Plug&play is disabled with a reason that embeds the code, so code 7 gives "first device
         * plug&play hard failure code=7". The failure flow is finished only after the model and
         * view updates above.
         */
        disablePlugPlay("first device plug&play hard failure code=$code")
        finishFailureFlow()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
    }

    /**
     * Routing is checked in a fixed order. A null bean is logged and dropped. A bean that
     * needs4GActive wins over every Wi-Fi rule. A Wi-Fi device is handled next, but only while
     * isWifiSsidRequired() is false. Everything else goes to showProcessing and startActiveDevice3.
     * Trace: a bean that needs Wi-Fi, supports MULT_MODE and has isWifiSkipped() false while
     * isActivating is false is parked and shown the search list, and startActiveDevice3 is not
     * called.
     */
    private fun startActiveDevice2(bean: ThingDisplayActiveBean?) {
        // 功能：按设备能力和前置状态，选择“直接激活/先拉Wi-Fi列表/先走4G流程”
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        // A null bean is reported through ActivatorLog rather than logDebug, and no field or view
        // is touched.
        if (bean == null) {
            ActivatorLogger.log("startActiveDevice is null bean !!!")
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            return
        }
        // Snapshot of the inputs that drive the branches below. In this line, hasWifiInfo prints
        // isWifiSsidRequired() and fallbackNeedWifi prints canActivate4G(), so read each value by
        // its call.
        logDebug(
            "startActiveDevice name=${bean.deviceName} uniqueId=${bean.uniqueId} " +
                "support4G=${isSupport4GActive(bean.scanDeviceBean)} " +
                "should4GFirst=${bean.needs4GActive()} " +
                "fallbackNeedWifi=${bean.canActivate4G()} " +
                "hasWifiInfo=${isWifiSsidRequired()} " +
                "isClickSkip=${listView.isWifiSkipped()}"
        )
        // The bean is flagged as 4G-first before showProcessing and startActiveDevice3 see it, so
        // both get the flag already set. The early return stops the shared startActiveDevice3 call
        // at the end from running a second time.
        if (bean.needs4GActive()) {
            bean.set4GFirstActivating(true)
            logDebug("$logPrefix startActiveDevice use4GFirst uniqueId=${bean.uniqueId}")
            listView.showProcessing(arrayListOf(bean))
            startActiveDevice3(bean)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.a()
            DdlResult.b(0)
            DdlResult.b(0)
            return
        } else if (bean.isNeedWifiDevice && !isWifiSsidRequired()) {
            // Multi-mode devices get the richer handling. Other Wi-Fi devices go to the else
            // branch, which only parks the bean or hands it to showAddable.
            if (bean.isSupport(ActiveMode.MULT_MODE)) {
                // Wi-Fi handling is skipped only when isWifiSkipped() is true and the device cannot
                // fall back to 4G. Trace: isWifiSkipped() true and canActivate4G() false gives
                // `!true || false` = false, so the bean goes to showProcessing and then
                // startActiveDevice3. If canActivate4G() is true, Wi-Fi handling runs whatever
                // isWifiSkipped() returns.
                if (!listView.isWifiSkipped() || bean.canActivate4G()) {
                    if (isActivating) {
                        // 支持提前拉取 Wi-Fi 列表时，先查询状态
                        if (isSupportObtainWifiListBeforeActive(bean.scanDeviceBean)) {
                            // A false result means the user must still choose Wi-Fi, so the bean
                            // is parked and the list shown. A true result starts the SSID fetch.
                            // In both cases the method returns without reaching
                            // startActiveDevice3.
                            val queryState = shouldPromptWifi(bean)
                            logDebug("startActiveByDevice ssidList queryState: $queryState ")
                            if (!queryState) {
                                pendingBean = bean
                                // In this branch MULT_MODE is already true, so the first argument
                                // reduces to !canActivate4G(). A device with 4G fallback passes
                                // false, one without passes true. The second argument forwards the
                                // scan bean's 5G support.
                                showSearchList(bean.isSupport(ActiveMode.MULT_MODE) && !bean.canActivate4G(), bean.scanDeviceBean.isSupport5G)
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.b(0)
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.b(0)
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.b(0)
                                DdlResult.b(0)
                                DdlResult.a()
                                DdlResult.a()
                                DdlResult.b(0)
                                return
                            }
                            // After the fetch starts, control goes to the return below, so
                            // startActiveDevice3 is never called directly on this path.
                            startSsidFetch(bean)
                        } else {
                            // Devices that cannot fetch the Wi-Fi list early are handed to
                            // showAddable instead. The following return also skips
                            // startActiveDevice3.
                            listView.showAddable(arrayListOf(bean))
                        }
                        DdlResult.a()
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.a()
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        DdlResult.a()
                        DdlResult.b(0)
                        return
                    }
                    // While not activating, a multi-mode Wi-Fi device is always parked and shown
                    // the search list, without the list query. The first argument again reduces to
                    // !canActivate4G().
                    pendingBean = bean
                    showSearchList(bean.isSupport(ActiveMode.MULT_MODE) && !bean.canActivate4G(), bean.scanDeviceBean.isSupport5G)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    DdlResult.b(0)
                    DdlResult.b(0)
                    DdlResult.a()
                    return
                }
                // Reached only when isWifiSkipped() is true and there is no 4G fallback. The bean
                // goes to showProcessing and then falls through to startActiveDevice3 at the end.
                listView.showProcessing(arrayListOf(bean))
            } else {
                // For a non-MULT_MODE device, isSupport(MULT_MODE) is false here. The first
                // argument to showSearchList is therefore always false, whatever canActivate4G()
                // returns.
                if (!isActivating) {
                    pendingBean = bean
                    showSearchList(bean.isSupport(ActiveMode.MULT_MODE) && !bean.canActivate4G(), bean.scanDeviceBean.isSupport5G)
                    DdlResult.b(0)
                    return
                }
                // Unlike the multi-mode activating path, this one does not return after
                // showAddable. The bean then reaches startActiveDevice3 below.
                listView.showAddable(arrayListOf(bean))
            }
        } else {
            // Covers devices that do not need Wi-Fi, and Wi-Fi devices for which
            // isWifiSsidRequired() is true. Both go to showProcessing and then start activation
            // directly.
            listView.showProcessing(arrayListOf(bean))
        }
        // Shared exit for the paths that did not return: the isWifiSkipped()-without-4G case, the
        // activating non-multi-mode case and the direct case. Every other route has already
        // returned above.
        startActiveDevice3(bean)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
        DdlResult.b(0)
        DdlResult.a()
        DdlResult.a()
    }

    /*
     * Drives device activation from a search result list. It checks the beans in listView for
     * activations in progress, decides whether Wi-Fi credentials are needed, starts an EZ scan, checks
     * for devices to bind to gateways, and begins fetching Wi-Fi info for one device. Data flows from
     * the ISearchDeviceListView into ActivatorModel, whose result returns through
     * ActivationCallback. listView and activatorController are lateinit, so they must be assigned
     * before any method runs or an UninitializedPropertyAccessException is thrown.
     */














    private fun hasActivatingDevice(): Boolean {
        /**
         * Failed beans are filtered out first, so a bean that failed is ignored even if it is
         * still marked as activating.
         */
        for (activeDeviceBean in listView.getAllList().filter { !it.isFailure() }) {
            if (activeDeviceBean.isASyncDevice() && activeDeviceBean.isActiving()) {
                logDebug("hasDeviceActiveNow --- " + activeDeviceBean.getDeviceName())
                return true
            }
        }

        return false
    }

    /**
     * Unlike hasActivatingDevice, failed beans are not filtered out, and multi-mode devices never
     * count.
     */
    private fun hasActivatingSingleDevice(): Boolean {
        for (it in listView.getAllList()) {
            if (it.isASyncDevice() && it.isActiving() && !(it.isMultiModeDevice())) {
                return true
            }
        }

        return false
    }

    private fun isWifiSsidRequired(): Boolean {
        // STATIC_IP_BLE always needs an SSID. Other types need one only when getWifiSsid() is
        // non-empty, and TextUtils.isEmpty treats null as empty.
        if (activatorController.getActivatorType() == ActivatorType.STATIC_IP_BLE.type) {
            return true
        }

        return !TextUtils.isEmpty(listView.getWifiSsid())
    }

    private fun startEzScan() {
        if (!activatorController.isNeedStartEzScan()) {
            logDebug("startEZScan isNeedStartEzScan:false")
        } else {
            logDebug("startEZScan")
            val parameterBuilder = ScanBuilder()
            val application: Application = ServiceLocator.getApplication()
            parameterBuilder.setApplication(application)
            val ssid = listView.getWifiSsid()
            // Null values are skipped, so the builder keeps whatever it holds for that setting.
            if (ssid != null) {
                parameterBuilder.setSsid(ssid)
            }

            val password = listView.getWifiPassword()
            if (password != null) {
                parameterBuilder.setPassword(password)
            }

            val token = listView.getToken()
            if (token != null) {
                parameterBuilder.setToken(token)
            }

            parameterBuilder.setScanTypes(arrayListOf(ScanType.SINGLE))
            parameterBuilder.setActivatorTypes(arrayListOf(ActivationMode.EZ))
            // The timeout is 120000 ms, which is two minutes.
            parameterBuilder.setTimeout(120000L)
            activatorController.startScan(parameterBuilder)
            // The view's token is also given to HotspotManager, and only after the scan has
            // started.
            HotspotManager.getInstance()
                .setToken(listView.getToken())
        }
    }

    private fun autoBindSubDevices(): Boolean {
        // The flag is read with the gatewayBindingAfterActivate resource value as its second
        // argument. When the result is false, the device map is never read.
        if (!FeatureFlags.getBoolean(
                "is_gateway_binding_after_activate",
                ThingSdk.getApplication().getResources().getBoolean(BoolRes.gatewayBindingAfterActivate)
            )
        ) {
            logDebug("dynmic switch is_gateway_binding_after_activate is false!!!")
            return false
        } else {
            // Built from getActivatedList(). If this list is empty, the method returns false before
            // it looks at any device.
            val successIds = listView.getActivatedList().map { it.getSuccessDevId() }.toList()
            if (successIds.isEmpty()) {
                logError("autoBindSubDevice2Gateway --- successIds is null")
                return false
            } else {
                // Mesh/beacon devices that are not attached to a gateway yet
                val currentSubDeviceList = activatorController.getDeviceMap()
                    .filter { entry ->
                        val device: DeviceBean = entry.value
                        ((device.isSigMesh() || device.isBeacon())
                                && TextUtils.isEmpty(device.getParentDevId())
                                && device.getProtocolAttribute() <= 0L)
                                || device.isBindableSubDevice()
                    }
                    .map { it.key }
                    .toList()
                logDebug("currentSubDeviceList = $currentSubDeviceList")

                val currentGatewayList = activatorController.getDeviceMap()
                    .filter { entry ->
                        val device: DeviceBean = entry.value
                        // A device counts as a gateway when it has a sig mesh or beacon
                        // configuration.
                        device.hasConfigSigMesh() || device.hasConfigBeacon()
                    }
                    .map { it.key }
                    .toList()
                logDebug("currentGatewayList = $currentGatewayList")

                // Returns true when either list has an entry. For example, one gateway and no
                // sub-devices gives true. The lists themselves are only logged.
                return if (currentGatewayList.isEmpty() && currentSubDeviceList.isEmpty()) {
                    false
                } else {
                    true
                }
            }
        }
    }

    private fun startSsidFetch(displayActiveBean: ThingDisplayActiveBean) {
        logDebug(
            "startFetchDeviceSsid name:" + displayActiveBean.getDeviceName() +
                    ",uuid: " + displayActiveBean.getUniqueId()
        )
        // The device is recorded as pending before the report and the request are sent.
        isActivating = true
        pendingBean = displayActiveBean
        activeState = ActivationState.Pending
        ActivationReporter.report(
            displayActiveBean.getUniqueId(),
            displayActiveBean.getSuccessDevId(),
            0,
            displayActiveBean.isPlugPlay(),
            false
        )
        listView.showReadingWifiInfo(listOf(displayActiveBean))
        if (allStarting && !addibleHandled) {
            // addibleHandled is not changed here, so this repeats on every call while both flags
            // keep their values.
            listView.showProcessing(listView.getNotActivatedList().filter { it.isAddible() })
        }

        // Takes the first supported activator type. An empty list or a value that is not an
        // ActiveMode throws here.
        val activeMode =
            displayActiveBean.getScanDeviceBean().getSupprotActivatorTypeList().get(0) as ActiveMode
        // The request waits 20000 ms, which is 20 seconds.
        val requestBean =
            WifiInfoRequestBean(
                timeout = 20000L,
                activeType = activeMode,
                scanDeviceBean = displayActiveBean.getScanDeviceBean()
            )
        // For example, a plug-play bean with plugPlayDisabled set to true gives false.
        val plugPlay = displayActiveBean.isPlugPlay() && !plugPlayDisabled
        val token =
            listView.getToken()
        // The same plugPlay value goes to both the controller and the ActivationCallback, along
        // with this presenter and the bean.
        activatorController.requestWifiInfo(
            activeMode,
            displayActiveBean.getUniqueId(),
            requestBean,
            plugPlay,
            token,
            ActivationCallback(plugPlay, this, displayActiveBean)
        )

    }

    /*
     * Handles a device's activation-success report for the search result list. It finds or creates the
     * matching display row, fills in its name, icon, extra info and success id, and pushes it to the
     * view. For multi-mode devices in batch BLE/Wi-Fi mode, it then resumes activation for the
     * remaining multi-mode devices. Helper checks read the shared fields pendingBean, currentDevId,
     * autoBindEnabled and pendingIds, and mqttSuccessUuids is a list the caller passes in and can also
     * read.
     */
    // mqttSuccessUuids collects the uuids of devices whose success was reported over MQTT








    /**
     * The triple holds the activation mode, the device and optional extra info, and a null mode
     * means the success arrived over MQTT.
     */
    private fun onDeviceActiveSuccess(triple: Triple<ActiveMode?, DeviceBean, SuccessDeviceMoreInfoBean?>) {
        val activeMode = triple.first
        val deviceBean = triple.second
        val successDeviceMoreInfoBean = triple.third
        val name = deviceBean.getName()
        val nodeId = deviceBean.getNodeId()
        val uuid = deviceBean.getUuid()
        val devId = deviceBean.devId
        Logger6.info("livedata , activeViewModel = $activeMode,activeDeviceName = $name,$nodeId,$uuid,$devId")
        // This runs before the duplicate check below, so even a repeated success report can set
        // the state to Pending.
        val stateDevice = getStateDevice()
        if (stateDevice != null &&
            (TextUtils.equals(stateDevice.devId, deviceBean.devId) || TextUtils.equals(stateDevice.uuid, deviceBean.uuid))
        ) {
            this.activeState = ActivationState.Pending
        }
        val findActiveBean = listView.getAllList()
        // Compares each row's successDevId with both devId and uuid, and rows with an empty
        // successDevId never match. A second report for the same device returns here, before the
        // MQTT bookkeeping and the row update.
        if (findActiveBean.any { activeBean ->
                val success = activeBean.successDevId
                !success.isNullOrEmpty() &&
                    (TextUtils.equals(activeBean.successDevId, deviceBean.devId) || TextUtils.equals(activeBean.successDevId, deviceBean.uuid))
            }) {
            Logger6.warn("current device is already success in list!!!,id = " + deviceBean.devId)
            return
        }
        if (activeMode == null) {
            Logger6.info("success by mqtt!")
            mqttSuccessUuids.add(deviceBean.getUuid())
        }

        // An existing row is reused so its earlier state is kept, and a new row is built only when
        // none matches.
        var combineGrowthGuideBean = findMatchingActiveBean(deviceBean, activeMode)
        if (combineGrowthGuideBean == null) {
            Logger6.info("currendata is new one !")
            combineGrowthGuideBean = ThingDisplayActiveBean(deviceBean)
        }
        refreshMoreGuideInfo(successDeviceMoreInfoBean)
        combineGrowthGuideBean.successDeviceMoreInfoBean = successDeviceMoreInfoBean
        // Name and icon are only overwritten with non-empty values, so an empty report keeps what
        // the row already shows.
        if (!TextUtils.isEmpty(deviceBean.getName())) {
            combineGrowthGuideBean.deviceName = deviceBean.getName()
        }
        if (!TextUtils.isEmpty(deviceBean.getIconUrl())) {
            combineGrowthGuideBean.deviceIcon = deviceBean.getIconUrl()
        }

        // This id is what the duplicate check above looks for on later reports.
        combineGrowthGuideBean.successDevId = deviceBean.devId
        combineGrowthGuideBean.set4GFirstActivating(false)

        listView.refreshItem(combineGrowthGuideBean)
        saveWifiPassword(combineGrowthGuideBean, deviceBean)
        dismissMatchingDialog(combineGrowthGuideBean)
        if (activatorController.isEzScanEnabled() && combineGrowthGuideBean.isMultiModeDevice() && deviceBean.getWifiEnableState() != 1) {
            startEzScan()
        }

        if (combineGrowthGuideBean.isMultiModeDevice()) {
            // Rebuilds the scan-bean list in the same order and returns early, so
            // updateActiveStatus is skipped. An empty device list falls through to
            // updateActiveStatus.
            if (ActiveMode.BLE_WIFI_BATCH == activeMode && activatorController.isBatchEnabled()) {
                val multiModeDevices = getMultiModeDevices()
                if (!multiModeDevices.isEmpty()) {
                    val deviceBeans = ArrayList<ThingActivatorScanDeviceBean>(multiModeDevices.size)
                    val iterator = multiModeDevices.iterator()
                    while (iterator.hasNext()) {
                        deviceBeans.add(iterator.next().scanDeviceBean)
                    }
                    this.resumeActiveDevices(ActiveMode.BLE_WIFI_BATCH, ActiveRequestBuilder(deviceBeans))
                    listView.showProcessing(multiModeDevices)
                    return
                }
            } else {
                logInfo("wifi state:" + deviceBean.getWifiEnableState())
                // Debug logging is switched on only when it is off, and it is left on afterwards.
                if (isWifiCheckEnabled() && deviceBean.getWifiEnableState() != 1 && !isRunning()) {
                    this.setFirstSuccess(true)
                    if (!Logger6.isDebugEnabled()) {
                        Logger6.setDebugEnabled(true)
                    }
                }
            }
        }

        updateActiveState()
    }

    /**
     * Failed rows are removed first, so a failed row that is still marked loading does not count,
     * and an empty list gives false.
     */
    private fun hasLoadingDevice(): Boolean {
        var loadingBean: Iterable<ThingDisplayActiveBean> = listView.getAllList()
        loadingBean = loadingBean.filterTo(ArrayList()) { !it.isFailure }
        for (bean in loadingBean) {
            if (bean.isLoading) {
                return true
            }
        }
        return false
    }

    /**
     * Both checks must pass.
     */
    private fun ThingDisplayActiveBean.canActivate4G(): Boolean {
        return isSupport4GActive(scanDeviceBean) && is4GAttempted
    }

    /**
     * Example: a Matter Thread sub-device with an empty currentDevId gives true, and with
     * currentDevId set it gives false.
     */
    private fun ThingDisplayActiveBean.isMatterThreadReady(): Boolean {
        if (isMatterThreadBleDevice && (autoBindEnabled || !TextUtils.isEmpty(currentDevId))) {
            return false
        }
        if (isMatterThreadSub && TextUtils.isEmpty(currentDevId)) {
            return true
        }
        return false
    }

    private fun isActiveDeviceMatch(deviceBean: DeviceBean): Boolean {
        val item = pendingBean ?: return false
        return isUuidOrDevIdMatch(deviceBean, item.uniqueId)
    }

    /**
     * A null or empty id never matches, even when the device's own uuid or devId is empty.
     */
    private fun isUuidOrDevIdMatch(deviceBean: DeviceBean, uuid: String?): Boolean {
        if (uuid.isNullOrEmpty()) {
            return false
        }
        return TextUtils.equals(deviceBean.uuid, uuid) || TextUtils.equals(deviceBean.devId, uuid)
    }

    private fun forEachPendingDevice(callback: () -> Unit) {
        // Iterates over a copy of pendingIds and invokes the callback once per id, without passing
        // the id to it.
        Logger6.forEach(pendingIds.toList()) {
            callback.invoke()
        }
    }


    /*
     * Manages device activation for a search result list. It reacts to the user's answer in the Wi-Fi
     * input step, decides whether and how a scanned device may start activating, and flips the look of
     * a room chip. The list view holds the shared state: each branch reads its device list, filters
     * it, and pushes back waiting, activating or failed entries, while activatorController restarts
     * scans. Activation runs through a fixed chain of guards, and most paths that pass them end in
     * startRealActive with a request builder set up for the chosen mode. Every lateinit field must be
     * assigned before any method runs, or the first access throws.
     */
    // Presenter that drives device activation.
    // It handles the Wi-Fi choice click, the start of an activation, and room chip toggling.

    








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
                listView.showProcessing(listOf(currentActiveWifiDevice!!))
                val list = listView.getAllList().filter { it != currentActiveWifiDevice }
                val need_wifi_list = list.filter { it.isNeedWifiDevice() && it.isActivatable() }
                val result = need_wifi_list.filter {
                    !it.isSupport(ActiveMode.MULT_MODE)
                }.toMutableList()
                listView.showAddable(result)
            }
            WifiInputAction.NOT_FIND_WIFI -> {
                listView.showFailed(listOf(currentActiveWifiDevice!!))
                val list = listView.getAllList().toMutableList()
                val need_wifi_list = list.filter { it.isNeedWifiDevice() && it.isActivatable() }
                val result = need_wifi_list.toMutableList()
                listView.showAddable(result)

                // Restarts the scan with the device's first supported activator type; if that list
                // is empty, indexing it throws.
                val mode = currentActiveWifiDevice!!.getScanDeviceBean().getSupprotActivatorTypeList()[0]
                activatorController.restartSearch(mode)
            }
            WifiInputAction.CANCEL -> {
                autoBindDone = false
                // This first call is replaced by the next update, which also contains the current
                // device if it still needs Wi-Fi and is activatable.
                listView.showAddable(listOf(currentActiveWifiDevice!!))
                val list = listView.getAllList().toMutableList()
                val need_wifi_list = list.filter { it.isNeedWifiDevice() && it.isActivatable() }
                listView.showAddable(need_wifi_list.toMutableList())

                val mode = currentActiveWifiDevice!!.getScanDeviceBean().getSupprotActivatorTypeList()[0]
                activatorController.restartSearch(mode)
            }
            WifiInputAction.CONFIRM -> {
                // Activation starts only when the SSID is non-empty; the password is not checked
                // on this path.
                if (!TextUtils.isEmpty(ssid)) {
                    listView.showActivating(listOf(currentActiveWifiDevice!!))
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
            listView.showProcessing(listToShow)

            if (isSigMeshAutoActive()) {
                realActiveDevice(device, ActiveRequestBuilder())
            }
        }

        // Devices that are already activating, already succeeded or already in the failed state
        // are never started again.
        if (device.isActiving() || device.isActiveSuccess() || device.getDeviceState() == DeviceState.DEVICE_FAIL_STATE) {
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
                    listView.showActivating(multModeList)
                    return
                }
                if (!hasActivatingDevice()) {
                    val ax = ActiveRequestBuilder().setActiveMode(ActiveMode.BLE_WIFI_BATCH)
                    realActiveDevice(multModeList[0],ax)
                    return
                }
            }
        } else if (device.isSupport(ActiveMode.MULT_MODE) && !device.needs4GActive() && shouldSkipBleBatch()) {
            //多模
            logDebug("canMultBleBatchActive : name = ${device.getDeviceName()},uniqueId = ${device.getUniqueId()}")
            val ax = ActiveRequestBuilder().setActiveMode(ActiveMode.MULT_BLE)
            realActiveDevice(device, ax)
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
                       val ax = ActiveRequestBuilder().setSigmeshNetwork(result)
                        realActiveDevice(device,ax)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        listView.showFailed(listOf(device))
                    }
                })
            } else {
                ActivatorConfig.getBlueMeshNetwork(object : IThingResultCallback<BlueMeshBean> {
                    override fun onSuccess(result: BlueMeshBean?) {
                        ThingActivatorDeviceCoreKit.getBlueMeshClient().stopClient()
                        val ax = ActiveRequestBuilder().setCurrentMeshBean(result)
                        realActiveDevice(device,ax)
                    }

                    override fun onError(errorCode: String?, errorMsg: String?) {
                        listView.showFailed(listOf(device))
                    }
                })
            }
        } else {
            realActiveDevice(device,ActiveRequestBuilder())
        }
    }



    /*
     * Chooses how a scanned device should be activated and starts that activation. realActiveDevice
     * picks a mode from the device's supported types and the incoming request builder, then fills the
     * builder with credentials, static IP settings, gateway id, the 4G-first flag, timeout and
     * interval. Next it either starts one device or gathers every listed bean that supports the chosen
     * mode into one batch. It then hands the affected beans to ISearchDeviceListView. gatewayId and
     * currentDevId are read when the gateway id is set, and allStarting gates notifyDualModeDevices.
     */
    // Starts activation for scanned devices in the matching mode and updates the search result list.







    /**
     * Every setter on setupRequest runs before the mode branch, so a branch that returns early on
     * an empty device list still leaves the builder mutated without starting anything.
     */
    private fun realActiveDevice(
        bean: ThingDisplayActiveBean,
        setupRequest: ActiveRequestBuilder
    ) {
        val scanDeviceBean = bean.scanDeviceBean

        // Computed once and used three ways: it keeps MULT_MODE from dropping to MULT_BLE, it is
        // stored on the bean, and it is written into the ext params.
        val should4GFirst = bean.needs4GActive()

        val supportedTypes = scanDeviceBean.supprotActivatorTypeList
        // Fixed priority: LIGHTNING, SUB, EZ and FREE_PASS win whenever listed, whatever their
        // position. For example, [BLE_WIFI, EZ] selects EZ. Only if none of them is listed does a
        // builder mode of BLE_WIFI_BATCH survive.
        var currentMode =
            if (supportedTypes.contains(ActiveMode.LIGHTNING)) {
                ActiveMode.LIGHTNING
            } else if (supportedTypes.contains(ActiveMode.SUB)) {
                ActiveMode.SUB
            } else if (supportedTypes.contains(ActiveMode.EZ)) {
                ActiveMode.EZ
            } else if (supportedTypes.contains(ActiveMode.FREE_PASS)) {
                ActiveMode.FREE_PASS
            } else if (setupRequest.getActiveMode() == ActiveMode.BLE_WIFI_BATCH) {
                setupRequest.getActiveMode()
            } else {
                // A wired device flagged to use BLE Wi-Fi is steered to BLE_WIFI instead of
                // whatever type it lists first.
                if (supportedTypes.contains(ActiveMode.BLE_WIRED) && bean.isBleWiredDeviceUseBleWifi) {
                    //处理有线设备走蓝牙配网类型
                    ActiveMode.BLE_WIFI
                } else {
                    // The supported list must be non-empty here, since index 0 is read directly.
                    scanDeviceBean.supprotActivatorTypeList[0]
                }
            }
        Logger6.i("realActiveDevice --- ,activeModel:${setupRequest.getActiveMode()} realActiveDevice, ${bean} ")
        val uniqueId = bean.uniqueId
        logDebug("realActiveDevice begin uniqueId=$uniqueId support4G=${bean.scanDeviceBean.isSupport4GActive} should4GFirst=$should4GFirst builderMode=${setupRequest.getActiveMode()} selectedMode=${currentMode} ssidEmpty=${TextUtils.isEmpty(listView.getWifiSsid())}")
        // Any static IP config is copied into the builder even when the activator type is not
        // static IP BLE.
        val endSetting = activatorController.getStaticIpConfig()
        endSetting?.let {
            setupRequest.setStaticIpConfig(it)
        }

        val isStaticIPMode = activatorController.getActivatorType() ==
                ActivatorType.STATIC_IP_BLE.type
        // In static IP BLE mode with a config, credentials are set only for a wireless config, and
        // the MULT_MODE fallback below is skipped entirely.
        if (isStaticIPMode && (endSetting != null)) {
            if (endSetting.isWireless) {
                setupRequest
                    .setSsid(listView.getWifiSsid())
                    .setPassword(listView.getWifiPassword())
            }
            Logger6.i("Static IP BLE mode: isWireless=${endSetting.isWireless}, currentMode=$currentMode")
        } else {
            // With no SSID, MULT_MODE becomes MULT_BLE unless the device goes 4G first. For
            // example, an empty SSID with should4GFirst false turns MULT_MODE into MULT_BLE.
            if (TextUtils.isEmpty(listView.getWifiSsid())) {
                if (currentMode == ActiveMode.MULT_MODE) {
                    if (!should4GFirst) {
                        currentMode = ActiveMode.MULT_BLE
                    }
                }
            } else {
                //存在wifi
                setupRequest
                    .setSsid(listView.getWifiSsid())
                    .setPassword(listView.getWifiPassword())
            }
        }

        // This runs after the Wi-Fi step, so a downgraded device falls into the SUB branch, which
        // folds ZigBee-only beans into the SUB batch.
        if (currentMode == ActiveMode.ZIGBEE_SUB && !isZigBeeSubEnabled()) {
            //切回SUB
            currentMode = ActiveMode.SUB
        }

        setupRequest
            .setGwId(
                if (currentMode == ActiveMode.MATTER_DISCOVERY) {
                    currentDevId
                } else {
                    gatewayId
                }
            )

        // Stored on the bean whether or not 4G is actually used, so a false value clears an
        // earlier true one.
        bean.set4GFirstActivating(should4GFirst)

        // Copies the existing ext params so other keys survive. A null map starts empty, and only
        // the 4G-first key is overwritten.
        val mergedExt = (setupRequest.getExtParams()?.toMutableMap() ?: mutableMapOf<String, Any>()).apply {
            put(bleWifi4gFirstTag, should4GFirst)
        }
        setupRequest.setExtParams(mergedExt)
        logDebug("$logPrefix realActiveDevice setExt uniqueId=${bean.uniqueId} $bleWifi4gFirstTag=$should4GFirst currentMode=$currentMode")

        // The final mode is written here, after every downgrade above. The 120-second timeout is a
        // default that the batch branches replace.
        setupRequest
            .setContext(context)
            .setScanDevice(scanDeviceBean)
            .setTimeout(120L)
            .setActiveMode(currentMode)
            .setInterval(ActivatorConfig.configInterval())
        Logger6.i("presenter --- realActiveDevice, $currentMode")

        when (currentMode) {
            ActiveMode.SOFT_AP -> {
                // SOFT_AP sends every bean supporting the mode as one scan list, not just the
                // tapped device.
                val supprotModeBeans = getSupportedBeans(currentMode)
                if (supprotModeBeans.isEmpty()) return
                val scanDeviceBeanList =
                    mutableListOf<ThingActivatorScanDeviceBean>()
                for (element in supprotModeBeans) {
                    scanDeviceBeanList.add(element.scanDeviceBean)
                }
                setupRequest
                    .setTimeout(120L)
                    .setScanDeviceList(scanDeviceBeanList)
                activatorController.startActive(setupRequest)
                listView.showActivating(supprotModeBeans)
            }

            // Unlike SOFT_AP, the list view is updated before activation starts.
            ActiveMode.SUB -> {
                val supprotModeBeans: MutableList<ThingDisplayActiveBean> = mutableListOf()
                val subBeans = getSupportedBeans(ActiveMode.SUB)
                // Without ZigBee sub mode, ZigBee sub devices that lack SUB support join this batch
                if (!isZigBeeSubEnabled()) {
                    // Excluding beans that also support SUB avoids adding them a second time
                    // through subBeans.
                    supprotModeBeans.addAll(getSupportedBeans(ActiveMode.ZIGBEE_SUB).filter {
                        !it.isSupport(ActiveMode.SUB)
                    })
                }
                supprotModeBeans.addAll(subBeans)
                if (supprotModeBeans.isEmpty()) return
                listView.showActivating(supprotModeBeans)
                val scanDeviceBeanList: MutableList<ThingActivatorScanDeviceBean> =
                    supprotModeBeans.map {
                        it.scanDeviceBean
                    }.toMutableList()
                setupRequest.setSubDeviceList(scanDeviceBeanList.toList())
                activatorController.startActive(setupRequest)
            }

            // Single-device modes carry the bean's prior bind pid. The bean is tagged with its
            // mode before the list is told.
            ActiveMode.VIRTUAL_GPRS,
            ActiveMode.SUB_THREAD_ZIGBEE,
            ActiveMode.THREAD_ZIGBEE,
            ActiveMode.ZIGBEE_CLOUD,
            ActiveMode.DIRECT_DS -> {
                setupRequest.setPriorBindPid(bean.priorBindPid)
                activatorController.startActive(setupRequest)
                bean.selectedActiveModeEnum = currentMode
                listView.showActivating(arrayListOf(bean))
            }

            ActiveMode.ZIGBEE_SUB -> {
                // ZigBee sub accepts addible beans as well as activatable ones. The list view gets
                // the computed timeout as an Int before activation starts.
                val currentSupport = getSupportedBeans(currentMode).filter { it.isActivatable() || it.isAddible() }
                if (currentSupport.isEmpty()) return
                val scanDeviceBeanList = mutableListOf<ThingActivatorScanDeviceBean>()
                for (element in currentSupport) {
                    scanDeviceBeanList.add(element.scanDeviceBean)
                }
                val timeout = computeTimeoutSeconds(currentSupport)
                listView.showActivatingWithTimeout(currentSupport, timeout.toInt())
                setupRequest.setBatchDeviceList(scanDeviceBeanList)
                setupRequest.setTimeout(timeout)
                activatorController.startActive(setupRequest)
            }

            ActiveMode.MATTER_WIFI -> {
                // Only activatable beans are batched, and the list is notified after activation
                // starts, with the same timeout.
                val currentSupport = getSupportedBeans(currentMode).filter { it.isActivatable() }
                if (currentSupport.isEmpty()) return
                val scanDeviceBeanList = mutableListOf<ThingActivatorScanDeviceBean>()
                for (element in currentSupport) {
                    scanDeviceBeanList.add(element.scanDeviceBean)
                }
                setupRequest.setBatchDeviceList(scanDeviceBeanList)
                val timeout = computeTimeoutSeconds(currentSupport)
                setupRequest.setTimeout(timeout)
                activatorController.startActive(setupRequest)
                listView.showActivatingWithTimeout(currentSupport, timeout.toInt())
            }

            ActiveMode.BLE_WIFI -> {
                val currentSupport = getSupportedBeans(currentMode).filter { it.isActivatable() }
                if (currentSupport.isEmpty()) return
                val scanDeviceBeanList = mutableListOf<ThingActivatorScanDeviceBean>()
                for (element in currentSupport) {
                    scanDeviceBeanList.add(element.scanDeviceBean)
                }
                // Five seconds per device, at least 120 seconds
                setupRequest.setTimeout(maxOf(scanDeviceBeanList.size * 5L, 120L))
                setupRequest.setBatchDeviceList(scanDeviceBeanList)
                // The timeout is read back from the builder. For example, 30 devices give 150
                // seconds and 10 devices give 120.
                listView.showActivatingWithTimeout(currentSupport, setupRequest.getTimeout().toInt())
                activatorController.startActive(setupRequest)
            }

            // Every multi-mode bean is tagged BLE_WIFI_BATCH. The batch list is set on the builder
            // even when the batch path below bypasses it.
            ActiveMode.BLE_WIFI_BATCH -> {
                val mutIds = getMultiModeDevices()
                if (mutIds.isEmpty()) return
                val scanDeviceBeans = mutableListOf<ThingActivatorScanDeviceBean>()
                for (element in mutIds) {
                    element.selectedActiveModeEnum = ActiveMode.BLE_WIFI_BATCH
                    scanDeviceBeans.add(element.scanDeviceBean)
                }
                Logger6.d("startActive BLE_WIFI_BATCH  scanDeviceList  ${scanDeviceBeans.size}")
                setupRequest.setBatchDeviceList(scanDeviceBeans)
                // When batch BLE is enabled, activation goes through resumeActiveDevices with a
                // ActiveRequestBuilder instead of the controller's startActive.
                if (activatorController.isBleBatchEnabled()) {
                    resumeActiveDevices(
                        ActiveMode.BLE_WIFI_BATCH,
                        ActiveRequestBuilder(scanDeviceBeans)
                    )
                } else {
                    activatorController.startActive(setupRequest)
                }
                listView.showActivating(mutIds)
            }

            ActiveMode.MULT_BLE -> {
                // Same pattern as BLE_WIFI_BATCH, but only activatable multi-mode devices are
                // used, and the gate is isMultBleEnabled.
                val mutIds = getMultiModeDevices()

                if (mutIds.isEmpty()) return
                val scanDeviceBeans = mutableListOf<ThingActivatorScanDeviceBean>()
                for (element in mutIds) {
                    element.selectedActiveModeEnum = ActiveMode.MULT_BLE
                    scanDeviceBeans.add(element.scanDeviceBean)
                }
                Logger6.i("startActive MULT_BLE  scanDeviceList  ${scanDeviceBeans.size}")
                setupRequest.setBatchDeviceList(scanDeviceBeans)
                if (activatorController.isMultBleEnabled()) {
                    resumeActiveDevices(ActiveMode.MULT_BLE, ActiveRequestBuilder(scanDeviceBeans))
                } else {
                    activatorController.startActive(setupRequest)
                }
                listView.showActivating(mutIds)
            }

            ActiveMode.BLE_WIFI_NEXT -> {
                activatorController.startActive(setupRequest)
                bean.selectedActiveModeEnum = currentMode
                // This mode reports through showReadingWifiInfo rather than the showActivating call
                // the other branches use.
                listView.showReadingWifiInfo(arrayListOf(bean))
            }

            else -> {
                // Any other mode starts the single device without tagging the bean with the
                // selected mode.
                activatorController.startActive(setupRequest)
                listView.showActivating(arrayListOf(bean))
            }
        }
    }



    // Hands devices in add state that still need Wi-Fi and cannot take the 4G route to the list as dual-mode devices
    private fun notifyDualModeDevices(logPrefix: String) {
        // Does nothing until allStarting is true.
        if (!allStarting) return
        // Keeps only devices still in add state that need Wi-Fi and cannot activate over 4G. For
        // example, a device in add state that can take the 4G route is left out.
        val currentList = listView.getAllList().filter {
            it.deviceState == DeviceState.DEVICE_ADD_STATE && it.isNeedWifiDevice && !it.canActivate4G()
        }
        if (currentList.isNotEmpty()) {
            logDebug("$logPrefix $logPrefix dualMode count=${currentList.size}")
            listView.showProcessing(currentList)
        }
    }


    /**
     * BLE_WIRED alone returns true. BLE_WIFI returns true only if at least one bean supports
     * BLE_WIRED, so [wifi-only bean, wired bean] gives true. A null or empty list gives false, and
     * so does any other mode.
     */
    private fun isBleWiredActive(activeMode: ActiveMode, arrayList: List<ThingDisplayActiveBean>?): Boolean {
        var bleWired = false
        logDebug("realIsBleWired activeMode = " + activeMode + " , list = " + arrayList)
        when (activeMode) {
            ActiveMode.BLE_WIRED -> bleWired = true
            ActiveMode.BLE_WIFI -> {
                if (arrayList != null && !arrayList.isEmpty()) {
                    val it: Iterator<*> = arrayList.iterator()
                    while (true) {
                        if (!it.hasNext()) {
                            break
                        }
                        // Every element is cast to ThingDisplayActiveBean, so an element of
                        // another type throws here.
                        if ((it.next() as ThingDisplayActiveBean).isSupport(ActiveMode.BLE_WIRED)) {
                            bleWired = true
                            break
                        }
                    }
                }
            }
            else -> {}
        }
        return bleWired
    }


    private fun checkMultiModeWifiPrompt() {
        // setFirstSuccess(true) needs all four checks to pass. Logger6.isDebugEnabled() must be true and nothing
        // may be running. getNotActivatedList() must hold more than one multi-mode bean: two
        // passes, one does not. A non-empty value must also be saved under "THING_WIFI_PASSWD"
        // followed by getWifiSsid().
        if (Logger6.isDebugEnabled() && !isRunning() && listView.getNotActivatedList().filter { (it as ThingDisplayActiveBean).isMultiModeDevice }.size > 1 && !TextUtils.isEmpty(ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + listView.getWifiSsid()))) {
            setFirstSuccess(true)
        }
    }

    /*
     * Works out which room a found device should start with, fetches a path for manual binding from
     * the activator service, and stores the Wi-Fi password after setup. Room choice reads two maps
     * kept per device id: active sessions come first, then a stored edit-room id, then the device's
     * previous target, then a resource flag that picks the first room. The path lookup turns a
     * callback listener into a suspending call. The Wi-Fi password is read from the list view and
     * saved in secure preferences.
     */

    private fun isRunning(): Boolean {
        return activatorFlag
    }

    private fun saveWifiPassword(
        bean: ThingDisplayActiveBean,
        deviceBean: DeviceBean
    ) {
        // Only devices that need Wi-Fi, or BLE wired devices that use BLE Wi-Fi, have their
        // password saved. The key is the fixed prefix plus the getWifiSsid value, so each
        // getWifiSsid value gets its own entry.
        if (bean.isNeedWifiDevice || bean.isBleWiredDeviceUseBleWifi) {
            if (bean.isSupport(ActiveMode.MULT_MODE)) {
                // Multi-mode devices skip the save when wifiEnableState is 1. All other devices
                // that reach the else branch always save.
                if (deviceBean.wifiEnableState != 1) {
                    ThingSecurityPreferenceGlobalUtil.set("THING_WIFI_PASSWD" + listView.getWifiSsid(), listView.getWifiPassword())
                }
            } else {
                ThingSecurityPreferenceGlobalUtil.set("THING_WIFI_PASSWD" + listView.getWifiSsid(), listView.getWifiPassword())
            }
        }
    }

    /*
     * Decides how scanned devices enter activation. Single-device and start-all requests filter the
     * list from listView.getNotActivatedList() and split it into 4G-first, Wi-Fi-dependent and
     * plug-and-play groups. The chosen devices are passed to listView.showProcessing, then either
     * started directly or held behind an SSID-list or search-list prompt when Wi-Fi info is
     * missing. pendingBean holds a single device waiting on that prompt, and allStarting marks a
     * start-all run that checkAddibleDevices ends. Devices needing 4G first always skip the Wi-Fi
     * checks.
     */


    fun setFirstSuccess(isFirstSuccess: Boolean) {
        logInfo("setFirstSuccess:$isFirstSuccess")
        dialogShown = isFirstSuccess
    }

    /**
     * A device supporting both MULT_MODE and MULT_BLE still appears once, since filtering never
     * duplicates entries.
     */
    fun getMultiModeOrBleDevices(): List<ThingDisplayActiveBean> {
        return listView.getNotActivatedList()
            .filter { it.isActivatable }
            .filter { it.isSupport(ActiveMode.MULT_MODE) || it.isSupport(ActiveMode.MULT_BLE) }
    }

    fun getMultiModeDevices(): List<ThingDisplayActiveBean> {
        return listView.getNotActivatedList()
            .filter { it.isActivatable }
            .filter { it.isMultiModeDevice }
    }

    /**
     * Returns the same held instance on every call, so all callers observe one shared stream.
     */
    fun getSuccessDeviceInfos(): ObservableValue<SuccessDeviceMoreInfoBean> {
        return moreInfoFlow
    }

    fun startActiveDevice(bean: ThingDisplayActiveBean) {
        logDebug(
            "startActiveByDevice name=" + bean.deviceName + " uniqueId=" + bean.uniqueId + " support4G=" +
                isSupport4GActive(bean.scanDeviceBean) + " should4GFirst=" + bean.needs4GActive() +
                " fallbackNeedWifi=" + bean.canActivate4G() + " hasWifiInfo=" + isWifiSsidRequired() +
                " isClickSkip=" + listView.isWifiSkipped()
        )
        // 4G-first devices are flagged, queued and started at once, so the Wi-Fi checks never
        // apply to them even if they also need Wi-Fi.
        if (bean.needs4GActive()) {
            bean.set4GFirstActivating(true)
            logDebug(logPrefix + " startActiveByDevice use4GFirst uniqueId=" + bean.uniqueId)
            listView.showProcessing(listOf(bean))
            startActiveDevice3(bean)
            return
        }
        if (bean.isNeedWifiDevice && !isWifiSsidRequired()) {
            // A MULT_MODE device may skip the prompt only when listView.isWifiSkipped() is true and
            // it has no Wi-Fi fallback.
            if (bean.isSupport(ActiveMode.MULT_MODE) && listView.isWifiSkipped() && !bean.canActivate4G()) {
                listView.showProcessing(listOf(bean))
            } else {
                // Parsed as (no other device activating and none waiting) or
                // shouldShowWifiPrompt(bean). For example, while another device is activating, the
                // prompt shows only if shouldShowWifiPrompt returns true.
                if (!isOtherDeviceActivating() && !isOtherDeviceWaiting() || shouldShowWifiPrompt(bean)) {
                    val queryState = shouldPromptWifi(bean)
                    logDebug("startActiveByDevice ssidList queryState: $queryState ")
                    if (queryState) {
                        startSsidFetch(bean)
                    } else {
                        pendingBean = bean
                        listView.showProcessing(listOf(bean))
                        showSearchList(
                            bean.isSupport(ActiveMode.MULT_MODE) && !bean.canActivate4G(),
                            bean.scanDeviceBean.isSupport5G
                        )
                    }
                    // Both prompt paths return without starting activation, and only the
                    // search-list path queues the device through showProcessing.
                    return
                }
                listView.showProcessing(listOf(bean))
                // Another device is still activating, so the 4G fallback has to wait
                if (bean.canActivate4G()) {
                    logDebug(logPrefix + " retryWaiting4G: other device active, 4G fallback waits uniqueId=" + bean.uniqueId)
                    return
                }
            }
        } else {
            listView.showProcessing(listOf(bean))
        }
        // Reached for devices needing no Wi-Fi, for those with known Wi-Fi info, and for the
        // plug-and-play and waiting paths that are not fallback.
        startActiveDevice3(bean)
    }

    fun startAllDevices() {
        allStarting = true
        val addibleList = listView.getNotActivatedList().filter { it.isAddible }
        logInfo("startAllDevice deviceList: " + addibleList.map { it.deviceName })
        val first4GList = addibleList.filter { it.needs4GActive() }
        if (first4GList.isNotEmpty()) {
            // 4G-first devices are queued before the Wi-Fi decision, so they are queued whichever
            // branch follows.
            listView.showProcessing(first4GList)
            logDebug(logPrefix + " startAllDevice 4gFirstCount=" + first4GList.size + " devices=" + first4GList.map { it.uniqueId })
        }
        val otherList = addibleList.filter { !it.needs4GActive() }
        val needWifiList = otherList.filter { it.isNeedWifiDevice }
        // A fallback device without MULT_MODE lands in both lists, which is harmless because the
        // lists are only tested for emptiness.
        val normalWifiList = needWifiList.filter { !it.isSupport(ActiveMode.MULT_MODE) }
        val fallbackWifiList = needWifiList.filter { it.canActivate4G() }
        val plugPlayList = otherList.filter { it.isSupport(ActiveMode.MULT_MODE) && !it.canActivate4G() }
        // Wi-Fi input is only needed when some device requires it and no Wi-Fi info is known yet
        if (normalWifiList.isEmpty() && fallbackWifiList.isEmpty() && (plugPlayList.isEmpty() || listView.isWifiSkipped()) || isWifiSsidRequired()) {
            listView.showProcessing(otherList)
            goNextDeviceActivate()
        } else {
            logDebug(
                "startAllDevice needWifiInput=true normalWifiCount=" + normalWifiList.size +
                    " fallbackWifiCount=" + fallbackWifiList.size + " plugplayCount=" + plugPlayList.size
            )
            // With only plug-and-play devices there is no Wi-Fi device to prompt for, so the
            // method ends without queueing otherList.
            if (needWifiList.isEmpty()) {
                return
            }
            pendingBean = null
            // The first Wi-Fi device decides the prompt type and the 5G flag for the whole batch.
            val firstBean = needWifiList[0]
            val queryState = shouldPromptWifi(firstBean)
            logDebug("startAllDevice ssidList queryState: $queryState ")
            if (queryState) {
                startSsidFetch(firstBean)
            } else {
                showSearchList(plugPlayList.isNotEmpty(), needWifiList[0].scanDeviceBean.isSupport5G)
            }
        }
    }

    fun checkAddibleDevices() {
        // In-progress devices come from listView.getAllList() and addible ones from
        // getNotActivatedList(), and a toast appears only when nothing is addible.
        val activeList = listView.getAllList().filter { it.isActivatable || it.isActiving }
        val addibleList = listView.getNotActivatedList().filter { it.isAddible }
        if (addibleList.isEmpty()) {
            if (activeList.isEmpty()) {
                // allStarting is reset only when nothing is activating either. Otherwise the
                // start-all run is treated as still ongoing.
                allStarting = false
                ToastUtils.showToast(context, ResourceUtils.getString(StringRes4.noAddibleDevice))
            } else {
                ToastUtils.showToast(context, ResourceUtils.getString(StringRes4.devicesActivating))
            }
        }
    }

    /*
     * Connects a device-search list to an activator controller by turning the controller's LiveData
     * and flow events into list-view updates. setupObservers observes the LiveData sources with the
     * context as lifecycle owner and collects the flows in that owner's lifecycleScope, passing each
     * flow value to its handler. Device updates and pause states are matched to the displayed devices
     * by uniqueId. Depending on the device's flags and the event values, the code then updates the
     * list or starts activation again. The context must be a LifecycleOwner, because every
     * subscription casts it to one.
     */



    // The message is checked but not handed to Exception.

    class ActivatorStepException(msg: String = "") : Exception()

    /**
     * Each call registers a new set of observers and collectors, so calling it twice makes every
     * event handled twice.
     */
    fun setupObservers() {
        activatorController.updateDeviceData().observe(context as LifecycleOwner) {
            // TextUtils.equals treats two null ids as equal. Only the first matching displayed
            // device is used.
            val list = listView.getAllList().filter { a2 ->
                TextUtils.equals(it.uniqueId, a2.uniqueId)
            }
            if (list.isEmpty()) {
                ActivatorLogger.log("updateDevice ---- , not has same device in list !!!!")
                return@observe
            }
            val target = list[0]
            target.scanDeviceBean = it.scanDeviceBean
            val isActivatingOrActivatable =
                target.isActiving || target.isActivatable
            // An already-active success counts only when the displayed device is activating or
            // activatable. In every other case the device gets a plain updateDevice refresh.
            if (isActivatingOrActivatable && it.isAlreadyActiveSuccess) {
                listView.refreshItem(target)

                if (target.isActiving && target.isASyncDevice) {
                    // Restarting an async device uses the first supported activator type, so that
                    // list must not be empty here.
                    activatorController.startAsyncActive(target.scanDeviceBean.supprotActivatorTypeList[0])
                }
            } else {
                listView.refreshItem(target)
            }
            // reset runs after both branches, but not when no displayed device matched.
            reset()
        }

        (context as LifecycleOwner).lifecycleScope.launch {
            activatorController.appBindFlow().collect {
                onAppBindEvent(it)
            }
        }

        (context as LifecycleOwner).lifecycleScope.launch {
            activatorController.tokenBindFlow().collect {
                onTokenBindEvent(it)
            }
        }

        activatorController.activeStepState().observe(context as LifecycleOwner) { pair ->
            val step = pair?.first
            val uniqueId = pair.second
            // Only devices that support SINGLE_BLE are searched for the step's uniqueId. For
            // example, step 1 with an id missing from that subset is logged and changes nothing.
            val singleModeDevices: List<ThingDisplayActiveBean> =
                listView.getAllList().filter {
                    it.isSupport(ActiveMode.SINGLE_BLE)
                }
            val device = singleModeDevices.firstOrNull { it.uniqueId == uniqueId }
            logActiveStepState(
                "activeStepState step = $step , uniqueId = $uniqueId , currentData = ${device?.deviceName}"
            )

            when (step) {
                1 -> {
                    device?.let {
                        listView.showActivating(listOf(device))
                    }
                }
                0 -> {
                    device?.let {
                        listView.showProcessing(listOf(device))
                    }
                }
                else -> {
                    // Any step other than 0 or 1, including a null step, reaches this branch.
                    logActiveStepError("activeStepState step is $pair , uniqueId = $uniqueId")
                }
            }
        }

        (context as LifecycleOwner).lifecycleScope.launch {
            activatorController.tokenErrorFlow().collect {
                onTokenErrorEvent(it)
            }
        }

        (context as LifecycleOwner).lifecycleScope.launch {
            activatorController.checkResultFlow().collect {
                onCheckResultEvent(it)
            }
        }

        (context as LifecycleOwner).lifecycleScope.launch {
            activatorController.upgradeResultFlow().collect {
                onUpgradeResultEvent(it)
            }
        }

        activatorController.activePauseState().observe(context as LifecycleOwner) {
            logGatewaySearch("mActivePauseState:$it")
            if (it == null) {
                return@observe
            }
            // The pause state's uuid is compared with the displayed uniqueId. With no match,
            // nothing beyond the log happens.
            val target = listView.getAllList().find { uuid -> uuid.uniqueId == it.uuid }
            ActivatorLogger.log("mActivePauseState:find dev$target")
            target?.let { itItem ->
                if (it.configStage == 2) {
                    if (it.status != 3) {
                        val activeMode = target.scanDeviceBean.supprotActivatorTypeList[0]
                        activatorController.startActive(
                            activeMode,
                            target.uniqueId
                        ) { _, _, _, _ -> }
                    } else {
                        listView.refreshItem(target)
                        updateActiveState()
                    }
                }
            }
        }
        // Each device's result: an activated device updates its row, a failure shows its error.
        activatorController.activeSuccess().observe(context as LifecycleOwner) { onDeviceActiveSuccess(it) }
        activatorController.activeFailure().observe(context as LifecycleOwner) {
            failureDisplayLogic(it.errorCode, it.activeMode, it.uniqueId, true, it.errorMsg)
        }
    }

    /*
     * Drives the per-device steps of an activation result list: item timeouts, user cancels,
     * cancelling a paused session, and leaving the page. Each handler edits the item bean, such as its
     * error text, selected mode or 4G flags, and passes it back to the list view. It also tells
     * ActivatorModel to stop a whole activation mode or to cancel one device by its uniqueId. Most
     * paths end in updateActiveState, so shared state is recomputed only after the item changes are
     * made. release() cancels the coroutine scope and drops the mesh device and Handler, so it must be
     * the last call.
     */
    /**
     * The context serves both page routing and the exit dialog. The scope is cancelled in release(),
     * so any other component launching into the same scope is stopped with this presenter.
     */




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
        ActivatorConfig.scanDevice = itemBean.scanDeviceBean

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
     * retry or failed with the timeout text, their activation cancelled. Items in any other state
     * only trigger updateActiveState.
     */
    fun itemTimeOut(thingDisplayActiveBean: ThingDisplayActiveBean) {
        ActivatorLogger.info("presenter --- itemTimeOut ----," + thingDisplayActiveBean.deviceState)
        // A started double check holds an activation open, so the first supported mode is stopped.
        // The supported type list must not be empty, since index 0 is read.
        if (thingDisplayActiveBean.isStartDoubleCheck) {
            this.activatorController.stopActivate(thingDisplayActiveBean.scanDeviceBean.supprotActivatorTypeList[0])
        }
        // Static-IP BLE mode decides both whether an existing error survives and which list view
        // call gets the item.
        val isStaticIpMode = this.activatorController.getConfigType() == ActivatorType.STATIC_IP_BLE.type
        if (thingDisplayActiveBean.isSupport(ActiveMode.BLE_WIRED)) {
            // Clearing the selected mode lets the user pick a mode again on retry.
            thingDisplayActiveBean.selectedActiveModeEnum = null
            // An error already set in static-IP mode, such as a validation message, is kept;
            // otherwise it is replaced by the timeout text. Example: static IP with errorMsg "bad
            // gateway" keeps it and goes to showFailed, while non-static mode always shows the
            // timeout text and goes to showFailedWithRetry.
            val hasStaticIpError = isStaticIpMode && !thingDisplayActiveBean.errorMsg.isNullOrEmpty()
            if (!hasStaticIpError) {
                thingDisplayActiveBean.errorMsg = ResourceUtils.getString(ActivatorStrings.activeTimeoutError)
                ActivatorLogger.info("presenter --- itemTimeOut ----itemRetryEffect")
            }
            if (isStaticIpMode) {
                listView.showFailed(listOf(thingDisplayActiveBean))
                ActivatorLogger.info("presenter --- itemTimeOut ---- isStaticIpMode=$isStaticIpMode, hasStaticIpError=$hasStaticIpError")
            } else {
                listView.showFailedWithRetry(listOf(thingDisplayActiveBean))
            }
        } else if (thingDisplayActiveBean.deviceState == DeviceState.DEVICE_PROCESSING_STATE) {
            // The first 4G attempt does not fail the item: it is marked as 4G-attempted, and the
            // flag is cleared so that a second timeout takes the showFailed branch. Dual-mode
            // devices are then notified.
            if (thingDisplayActiveBean.is4GFirstActivating) {
                thingDisplayActiveBean.set4GAttempted(true)
                thingDisplayActiveBean.is4GFirstActivating = false
                this.logError(this.logPrefix + " timeoutFallback uniqueId=" + thingDisplayActiveBean.uniqueId + " retryWithWifi=true")
                listView.showFailedWithRetry(listOf(thingDisplayActiveBean))
                this.notifyDualModeDevices("promote4GWaitTimeout")
            } else {
                // The row fails with the timeout text, and its activation is cancelled so that a
                // late answer can't turn it added.
                thingDisplayActiveBean.errorMsg = ResourceUtils.getString(ActivatorStrings.activeTimeoutError)
                this.activatorController.cancelActivate(
                    thingDisplayActiveBean.selectedActiveModeEnum ?: thingDisplayActiveBean.scanDeviceBean.supprotActivatorTypeList[0],
                    thingDisplayActiveBean.uniqueId,
                )
                listView.showFailed(listOf(thingDisplayActiveBean))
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
        // An item that is not activating has no session to stop; it is only handed to showAddable,
        // and active state is not recomputed.
        if (!bean.isActiving) {
            this.logDebug("cancelActiveDevice : current device is not activing , bean = " + bean.deviceName + ", uniqueId = " + bean.uniqueId)
            listView.showAddable(arrayListOf(bean))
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
            this.activatorController.cancelActivate(ActiveMode.MULT_BLE, bean.uniqueId)
            listView.showAddable(arrayListOf(bean))
            this.updateActiveState()
            return
        }
        when (activeMode) {
            ActiveMode.BEACON -> {
                if (bean.isActiving) {
                    this.activatorController.cancelActivate(ActiveMode.BEACON, bean.uniqueId)
                }
                listView.showAddable(listOf(bean))
            }
            ActiveMode.MESH_SUB -> {
                // An activatable MESH_SUB item has not joined the shared session, so it is removed
                // from view without stopping anything.
                if (bean.isActivatable) {
                    listView.showAddable(listOf(bean))
                    return
                }
                // Only activating items of this mode count. With zero or one of them, showAddable
                // gets that list, which may be empty, and the mode is stopped outright.
                val itemBeans = this.getSupportedBeans(activeMode)
                val subList = mutableListOf<ThingDisplayActiveBean>()
                itemBeans.forEach { if (it.isActiving) subList.add(it) }
                // Several devices share the session: ask before cancelling them together
                if (subList.size > 1) {
                    this.showStopDialog(bean.deviceName, subList, activeMode)
                } else {
                    listView.showAddable(subList)
                    this.activatorController.stopActivate(activeMode)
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
                    this.showStopDialog(bean.deviceName, supportedDevices, activeMode)
                } else {
                    if (bean.isActiving) {
                        this.activatorController.stopActivate(activeMode)
                    }
                    listView.showAddable(supportedDevices)
                }
            }
            ActiveMode.ZIGBEE_SUB -> {
                // When ZigBee sub activation is off, cancelling is refused, and the item and
                // active state are left untouched.
                if (this.isZigBeeSubEnabled()) {
                    listView.showAddable(arrayListOf(bean))
                    this.activatorController.stopActivate(activeMode)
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
                    if (this.activatorController.isBatchActivate()) {
                        this.activatorController.cancelActivate(ActiveMode.BLE_WIFI_BATCH, bean.uniqueId)
                    } else {
                        this.activatorController.stopActivate(activeMode)
                    }
                }
                listView.showAddable(arrayListOf(bean))
                // With auto scan on, EZ scanning restarts once no item of this mode is left
                // activatable or activating.
                if (this.activatorController.isAutoScanEnabled()) {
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
                    this.showStopDialog(bean.deviceName, devices, activeMode)
                } else {
                    listView.showAddable(devices)
                    this.activatorController.stopActivate(activeMode)
                }
            }
            ActiveMode.MATTER_DISCOVERY -> {
                // Matter discovery only opens the device dialog; this path makes no model stop or
                // cancel call.
                this.showDeviceDialog(bean)
            }
            ActiveMode.BLE_WIRED -> {
                // BLE_WIRED makes no model call. An item with an error has its mode selection
                // cleared and goes to showFailedWithRetry, and one without an error goes to
                // showAddable.
                this.activeBean = null
                val err = bean.errorMsg
                if (!err.isNullOrEmpty()) {
                    bean.selectedActiveModeEnum = null
                    listView.showFailedWithRetry(arrayListOf(bean))
                } else {
                    listView.showAddable(arrayListOf(bean))
                }
            }
            else -> {
                // Remaining modes stop the whole mode only while this item is activating.
                if (bean.isActiving) {
                    this.activatorController.stopActivate(activeMode)
                }
                listView.showAddable(arrayListOf(bean))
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
        val data = this.activatorController.getPauseState()
        val value = data.value
        // Stage 2 pauses carry a router or password error to show on the item
        if (value != null && value.configStage == 2) {
            // The status is compared as a string against each error code's errorCode. Any status
            // that matches none of the three gets the generic activation-failed text.
            val status = data.value?.status.toString()
            if (status == ActivatorError.NOT_FOUND_ROUTER.errorCode) {
                bean.errorMsg = ResourceUtils.getString(ActivatorStrings.routerNotFound)
            } else if (status == ActivatorError.WIFI_PASSWORD_ERROR.errorCode) {
                bean.errorMsg = ResourceUtils.getString(ActivatorStrings.wifiPasswordError)
            } else if (status == ActivatorError.CANNOT_NOT_CONNECT_ROUTER.errorCode) {
                bean.errorMsg = ResourceUtils.getString(ActivatorStrings.cannotConnectRouter)
            } else {
                bean.errorMsg = ResourceUtils.getString(ActivatorStrings.activeFailed)
            }
            // The error code is stored as the same string form that was used for the comparison.
            bean.setErrorCode(data.value?.status.toString())
            // Status 3 routes by plug-and-play: plug-and-play items go to showAddable, others to
            // showFailedWithRetry, and all other statuses go to showFailed.
            if (data.value?.status == 3) {
                if (bean.isPlugPlay) {
                    listView.showAddable(arrayListOf(bean))
                } else {
                    listView.showFailedWithRetry(arrayListOf(bean))
                }
            } else {
                listView.showFailed(arrayListOf(bean))
            }
        }
        val activeMode = bean.scanDeviceBean.supprotActivatorTypeList[0]
        this.activatorController.stopActivate(activeMode)
        // Clearing the pause after the stop keeps later readers from resuming a session that no
        // longer exists.
        this.activatorController.getPauseState().value = null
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
        val pendingBeans = listView.getAllList().filter { it.deviceState != DeviceState.DEVICE_FAIL_STATE }
        // Devices still in progress: confirm before leaving
        if (!pendingBeans.isEmpty()) {
            ThingCommonDialog.a(this.context)
                .S(ResourceUtils.getString(ActivatorStrings.exitDialogTitle))
                .Q(ResourceUtils.getString(ActivatorStrings.exitDialogMessage))
                .I(ResourceUtils.getString(ActivatorStrings.exitDialogConfirm), object : IThingCommonDialog.OnClickListener {
                    // On confirm, ActivatorManager learns the config type and activation state is
                    // set to false. The dialog is dismissed last.
                    override fun a(dialog: IThingCommonDialog, which: Int) {
                        ActivatorManager.getInstance().onExitConfirm(activatorController.getConfigType())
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
            ActivatorManager.getInstance().onExitDialogShow(this.activatorController.getConfigType())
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
        this.activatorController.releaseActivator()
        this.blueMeshDevice?.unRegisterMeshDevListener()
        // A null token removes every pending callback and message, not only those posted with a
        // specific token.
        this.handler?.removeCallbacksAndMessages(null)
        this.handler = null
        this.blueMeshDevice = null
    }


    public fun refreshMoreGuideInfo(moreInfo: SuccessDeviceMoreInfoBean?) {
        // Only results that carry a moreConfigGuide are posted; anything else, including null, is
        // just logged.
        if (moreInfo?.moreConfigGuide != null) {
            moreInfoFlow.postValue(moreInfo)
        } else {
            logWarning("refreshMoreGuideInfo successDeviceMoreInfo = $moreInfo")
        }
    }


    public fun requestWifiInfo(wifiListener: WifiRequestCallback) {
        if (pendingBean == null) {
            wifiListener.a(emptyList())
            return
        }

        // Uses only the first supported activator type, and the same type is passed both in the
        // request and to startActivator.
        val activatorMode = pendingBean!!.scanDeviceBean.supprotActivatorTypeList[0]
        val request = WifiInfoRequestBean(
            timeout = 20000L,
            activeType = activatorMode,
            scanDeviceBean = pendingBean!!.scanDeviceBean
        )

        activatorController.requestWifiInfo(
            activatorMode,
            pendingBean!!.uniqueId,
            request,
            callback = WifiCallbackAdapter(wifiListener)
        )
    }

    /*
     * Restarts activation of scanned devices after the user answers a follow-up screen: a Wi-Fi
     * credential choice, a BLE wired-or-wireless choice, or a paused activation that is waiting for
     * input. Each entry point reads presenter state (pendingBean, activeBean, allStarting,
     * activeState) and the pause state held by activatorController. It then does one of four things:
     * reports success for a device that is already bound, resumes a paused activation, cancels it, or
     * starts again through startActiveDevice2 or startAllDevices. listView receives device lists and
     * UI calls along the way. activatorController, listView and activeState are lateinit, so reading
     * any of them before it is assigned throws UninitializedPropertyAccessException.
     */




    /* Wi-Fi 设备 SSID / PWD 选择完毕后 , 重新激活当前 Wi-Fi 设备 */
    fun restartActiveAfterChooseWifi(clickType: WifiInputAction, ssid: String?, pwd: String?) {
        // Assigned before the null check, so the flag is true even when the method returns at once
        // for a missing pendingBean.
        addibleHandled = true
        val needWifiDevice = pendingBean
        if (needWifiDevice == null) {
            // A null or empty password is logged as it is, and any other value is logged as "***".
            // The same masking is used in the debug log below and in restartActiveNeedWifiDevice.
            logWarning("  restartActiveAfterChooseWifi: needWifiDevice is null,ssid:$ssid,pwd:${if (pwd.isNullOrEmpty()) pwd else "***"}")
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            return
        }
        logDebug("  restartActiveAfterChooseWifi:needWifiDevice plugplayStatus:" + needWifiDevice.isSupport(ActiveMode.MULT_MODE) + ", clickType = " + clickType + ",ssid:" + ssid + ",pwd:" + (if (pwd.isNullOrEmpty()) pwd else "***"))
        // stateDevice selects the branch below. If it is non-null and passes isActiveDeviceMatch,
        // a success branch runs. If it is null while the pending device is plug-and-play under
        // NOT_FIND_WIFI, the failure branch runs.
        val stateDevice = getStateDevice()
        if (clickType == WifiInputAction.NOT_FIND_WIFI){
            // All three must hold: the click is NOT_FIND_WIFI, pendingBean is plug-and-play, and
            // there is no state device. A plug-and-play bean with a state device instead falls
            // through to the success check below.
            if (pendingBean != null && pendingBean!!.isPlugPlay()
                    && stateDevice == null){
                // A Deactivated state means the failure was already reported. The state is moved
                // to Pending and the method returns, so unless activeState changes elsewhere, a
                // second NOT_FIND_WIFI after this one reaches failPlugPlayFirstStep.
                if (activeState is ActivationState.Deactivated) {
                    // plugPlay 已由上一次直接失败事件处理过，避免重复提示。
                    logDebug("restartActiveAfterChooseWifi: plugPlay direct failure already handled, ignore duplicate NOT_FIND_WIFI")
                    activeState = ActivationState.Pending
                    Tracer.markCode(0)
                    Tracer.mark()
                    Tracer.markCode(0)
                    Tracer.mark()
                    return
                }
                logWarning("restartActiveAfterChooseWifi: NOT_FIND_WIFI + plugPlay device + no plugPlay cache -> direct failure (uniqueId=${pendingBean?.uniqueId})")
                // The method returns right after this call, so this case never reaches
                // handleWifiChooseClick.
                failPlugPlayFirstStep(0, null)
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.markCode(0)
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                Tracer.mark()
                return
            }
        }
        /*
         * 此处仅为用户点击NOT_FIND_WIFI选择失败页面时，plugplay方式绑定已成功，做点击事件响应处理
        */
        if (clickType == WifiInputAction.NOT_FIND_WIFI && stateDevice != null && isActiveDeviceMatch(stateDevice))  {
            logDebug("plugPlay activated but wifi list empty/error -> emit success, devId=${stateDevice.devId}")
            // Moved to Pending before success is emitted, which matches the other two success
            // paths in this class.
            activeState = ActivationState.Pending
            // The first supported activator type becomes the active mode. pendingBean must be
            // non-null and that list must be non-empty, or this line throws.
            activatorController.updateActiveMode(pendingBean!!.scanDeviceBean.supprotActivatorTypeList[0] as ActiveMode)
            listView.hideProgress()
            listView.showDoneButton(true)
            // The order is: the listView calls, then settlePendingDevices, then emitActiveSuccess
            // for the already bound state device.
            setPendingDeviceAsProcessing(pendingBean)
            activatorController.emitActiveSuccess(stateDevice)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            return
        }
        // Same as the NOT_FIND_WIFI success branch, except the active mode is not updated and
        // listView.showDoneButton is not called.
        if (clickType == WifiInputAction.SKIP
                && stateDevice != null
                && isActiveDeviceMatch(stateDevice)) {
            logDebug("plugPlay skip confirmed in InputWifi -> emit success, devId=${stateDevice.devId}")
            activeState = ActivationState.Pending
            listView.hideProgress()
            setPendingDeviceAsProcessing(pendingBean)
            activatorController.emitActiveSuccess(stateDevice)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.markCode(0)
            Tracer.mark()
            Tracer.mark()
            Tracer.markCode(0)
            return
        }
        // This is reached by any other click type, and by NOT_FIND_WIFI or SKIP when neither the
        // failure case nor a matching state device applies; the raw ssid and pwd are passed
        // through.
        handleWifiChooseClick(clickType, ssid, pwd)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
    }

    /**
     * 激活BLE 绑定类型选择页后 , 根据选择 , 重新启动有线或者无线配网
     */
    fun restartActiveBleWiredDevice(isUseWired: Boolean) {
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        // With no activeBean, the method logs and returns without starting anything.
        if (activeBean == null) {
            logWarning("restartActiveBleWiredDevice blueWiredDevice is null")
            return
        }
        logDebug("restartActiveBleWiredDevice : isUseWired = $isUseWired")
        // The mode is written onto the bean itself so startActiveDevice2 picks it up; for example,
        // isUseWired=false gives BLE_WIFI.
        activeBean!!.selectedActiveModeEnum = if (isUseWired) ActiveMode.BLE_WIRED else ActiveMode.BLE_WIFI
        startActiveDevice2(activeBean)
    }

    /** SSID / PWD 输入完毕后重新激活需要 Wi-Fi 的设备 */
    fun restartActiveNeedWifiDevice(ssid: String?, pwd: String?) {
        logInfo("  restartActiveNeedWifiDevice:isStartAllDevice: $allStarting,ssid:$ssid,pwd:${if (pwd.isNullOrEmpty()) pwd else "***"}")
        // A non-null pause state takes priority over pendingBean and allStarting, and every path
        // inside this block returns.
        if (activatorController.getPauseState().value != null) {
            // The cast throws ClassCastException if the pause value is of any other type.
            val uuid = (activatorController.getPauseState().value as ThingActivatorPauseStateBean).uuid
            // pendingBean is replaced by the first getAllList() entry whose uniqueId equals the
            // paused uuid. With no match it becomes null, and the !! uses below throw
            // NullPointerException.
            pendingBean = listView.getAllList().find { it.uniqueId == uuid }
            logInfo("  restartActiveNeedWifiDevice pausedev:$pendingBean)")

            // TextUtils.isEmpty treats a null SSID and "" the same way.
            if (TextUtils.isEmpty(ssid)){
                val stateDevice = getStateDevice()
                // Matches against the paused uuid with isUuidOrDevIdMatch, not
                // isActiveDeviceMatch, and needs listView.isWifiSkipped() to be true.
                if (listView.isWifiSkipped() && stateDevice != null && isUuidOrDevIdMatch(stateDevice, uuid)) {
                    logDebug("plugPlay paused-skip confirmed -> emit success, devId=${stateDevice.devId}")
                    activeState = ActivationState.Pending
                    activatorController.updateActiveMode(pendingBean!!.scanDeviceBean.supprotActivatorTypeList[0] as ActiveMode)
                    // Within this method, the pause state is cleared only on this success path.
                    activatorController.getPauseState().value = null
                    listView.hideProgress()
                    setPendingDeviceAsProcessing(pendingBean)
                    activatorController.emitActiveSuccess(stateDevice)
                    return
                }
                // 根据用户选择走错误流程或者成功流程
                if (pendingBean!!.isSupport(ActiveMode.MULT_MODE)) {
                    if (listView.isWifiSkipped()) {
                        // 点击了跳过
                        resumeActiveDevice(pendingBean!!, ActiveRequestBuilder(uuid))
                    } else {
                        // 点击了确定
                        cancelResumeActiveDevice(pendingBean!!)
                    }
                    return
                }
                cancelResumeActiveDevice(pendingBean!!)
                return
            }
            // With a non-empty SSID and listView.isWifiSkipped() true, the resume still uses a
            // uuid-only builder, so the ssid and pwd entered here are not passed on.
            if (listView.isWifiSkipped()) {
                // 点击了跳过
                resumeActiveDevice(pendingBean!!,ActiveRequestBuilder(uuid))
                return
            }
            if (!TextUtils.isEmpty(ssid)){
                // 点击了确定
                pruneWifiDevices(pendingBean!!.uniqueId)
                resumeActiveDevice(pendingBean!!,ActiveRequestBuilder(uuid , ssid, pwd))
                return
            }
            cancelResumeActiveDevice(pendingBean!!)
            return
        }
        // Nothing to restart when there is no single pending device and no start-all run.
        if (pendingBean == null && !allStarting) {
            return
        }
        isActivating = true
        if (!isWifiSsidRequired()) {
            logInfo("  restartActiveNeedWifiDevice: not wifi")
            if (pendingBean != null) {
                logInfo("needWifiDevice = $pendingBean")
                // Starts only when listView.isWifiSkipped() is true and the bean is plug-and-play
                // without 4G activation; for example, a plug-and-play bean where canActivate4G() is
                // true goes to the else-if instead.
                if (listView.isWifiSkipped() && pendingBean?.isPlugPlay() == true
                        && (pendingBean == null || !pendingBean!!.canActivate4G())) {
                    logInfo("restartActiveNeedWifiDevice  needWifiDevice?.isPlugPlay() == true ")
                    startActiveDevice2(pendingBean)
                } else if (!pendingBean!!.isRetryState){
                    listView.showAddable(listOf(pendingBean!!))
                }
                // Cleared on both sub-branches, so a later call with allStarting false returns at
                // the early check.
                pendingBean = null
            } else {
                if (listView.isWifiSkipped()) {
                    // 对多态设备的处理
                    val mode4gList = (listView.getNotActivatedList() as List<ThingDisplayActiveBean>).filter {
                        it.isSupport(ActiveMode.MULT_MODE) && !it.canActivate4G()
                    }
                    listView.showProcessing(mode4gList)
                }
                val otherList = (listView.getNotActivatedList() as List<ThingDisplayActiveBean>).filter { !it.isNeedWifiDevice }
                listView.showProcessing(otherList)
            }
            // Runs on both non-Wi-Fi sub-paths before returning.
            updateTimeOut()
            return
        }
        // Wi-Fi is needed here: a single pending device is restarted alone, and otherwise
        // (allStarting is true) every device is started.
        pendingBean?.let {
            startActiveDevice2(it)
        } ?:startAllDevices()
    }

    /** 恢复激活情况 */
    fun resumeActiveDevice(bean: ThingDisplayActiveBean, builder: ActiveRequestBuilder) {
        // The mode comes from the first supported activator type; an empty list throws here.
        val activeMode = bean.scanDeviceBean.supprotActivatorTypeList[0] as ActiveMode
        // The list view gets a one-element list and the bean's own timeout before the resume
        // request is sent.
        listView.showActivatingWithTimeout(arrayListOf(bean), bean.timeOut)
        logDebug("  resumeActiveDevice --- activeMode = $activeMode ,buidler = $builder")
        activatorController.resumeActive(activeMode, builder)
    }

    /**
     * Unlike resumeActiveDevice, the caller supplies the mode and no list view call is made; it
     * only logs and forwards to resumeActive.
     */
    fun resumeActiveDevices(activeMode: ActiveMode, builder: ActiveRequestBuilder) {
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        logDebug("resumeActiveDevices --- activeMode = $activeMode , builder = $builder")
        activatorController.resumeActive(activeMode, builder)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
    }

    fun isZigBeeSubEnabled(): Boolean {
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.markCode(0)
        Tracer.mark()
        Tracer.mark()
        // The safe call gives null when device is null, which is not equal to 2, so the result is
        // true only for a non-null device whose status is exactly 2.
        return device?.zigBeeBleSubEnableStatus == 2
    }


    /*
     * Tracks activation state for a device search list, decides when multi-mode or BLE batch
     * activation applies, filters the device list that gets shown, picks when to ask for Wi-Fi
     * credentials and moves newly activated devices into a room. Every decision reads bean lists from
     * listView and flags from activatorController. The flags isActivating and autoBindDone are shared
     * across calls, and the four logging helpers forward to Logger6.
     */










    private fun updateDeviceList() {
        // Clearing this flag is the first step of every list refresh.
        isActivating = false
        listView.hideProgress()

        // Only beans that are both activatable and need Wi-Fi survive. For example, with A
        // (activatable, needs Wi-Fi), X (activatable, no Wi-Fi) and C (activatable, needs Wi-Fi,
        // supports MULT_MODE), A and C remain, and only A remains when isWifiSkipped() returns
        // true.
        var mDisplayActiveBeans = listView.getNotActivatedList()
            .filter { it.isActivatable && it.isNeedWifiDevice }

        if (listView.isWifiSkipped()) {
            mDisplayActiveBeans = mDisplayActiveBeans.filterNot { it.isSupport(ActiveMode.MULT_MODE) }
        }

        listView.showAddable(mDisplayActiveBeans)
    }

    private fun canMultModeBatchActive(): Boolean {
        val activingMultModeDeviceList =
            listView.getAllList().filter {
                it.isActiving && (it.isSupport(ActiveMode.MULT_MODE) ||
                        it.isSupport(ActiveMode.BLE_WIFI))
            }
        // Both sides must hold: at least one activating MULT_MODE or BLE_WIFI bean, and a
        // controller that has batch enabled while its current mode is BLE_WIFI_BATCH.
        val batchEnable = activatorController.bleBatchEnable && (activatorController.currentBlueActiveMode == ActiveMode.BLE_WIFI_BATCH)

        logDebug(
            "canMultModeBatchActive" +
                    " activingMultModeDeviceList size = ${activingMultModeDeviceList.size}" +
                    ",batchEnable = $batchEnable"
        )

        return activingMultModeDeviceList.isNotEmpty() && batchEnable
    }

    // True only once: for the first listed device that can fetch the Wi-Fi list before activation
    // while no password is stored for the current Wi-Fi.
    private fun shouldPromptWifi(
        thingDisplayActiveBean: ThingDisplayActiveBean
    ): Boolean {
        // When the switch is off, the method always returns false.
        if (ActivatorSwitch.isEnabled()) {
            if (thingDisplayActiveBean.isNeedWifiDevice && !autoBindDone) {
                // Beans that support 4G activation but cannot activate 4G are dropped before the
                // position is measured, so index 0 means the first eligible bean.
                val list = listView.getAllList().filter { item ->
                    if (isSupport4GActive(item.scanDeviceBean)) {
                        if (!item.canActivate4G()) {
                            return@filter false
                        }
                    }
                    return@filter true
                }

                // indexOf gives -1 for a bean missing from the filtered list, so such a bean never
                // triggers the prompt.
                var index = list.indexOf(thingDisplayActiveBean);
                val wifiPwd = ThingSecurityPreferenceGlobalUtil.getString(
                    "THING_WIFI_PASSWD" + Wifi.getCurrentSsid()
                )
                // A null stored password counts as missing, the same as an empty one.
                if (index == 0 && isSupportObtainWifiListBeforeActive(thingDisplayActiveBean.scanDeviceBean)
                    && wifiPwd.isNullOrEmpty()) {
                    autoBindDone = true
                    return autoBindDone
                }
            }
        }
        return false
    }

    private fun addDevicesToHome(
        succeedDevListNoRoomList: List<String>,
        callBack: (() -> Unit)?
    ) {
        // Devices go to ActivatorConfig.currentRoomId, and callBack runs on both success and error, so
        // the caller always continues. On failure the user also sees a toast.
        ActivatorConfig.addDevicesToRoom(
            ActivatorConfig.currentRoomId,
            succeedDevListNoRoomList,
            object : IResultCallback {
                override fun onSuccess() {
                    callBack?.invoke()
                }

                override fun onError(code: String?, error: String?) {
                    ToastUtils.showToast(context,
                        context.getString(R.string.str_activate_this_device_fail_devid) + " " + error)

                    callBack?.invoke()
                }

            })
    }

    //是否跳过蓝牙批量配网
    private fun shouldSkipBleBatch(): Boolean {
        val activingMultModeDeviceList =
            listView.getAllList().filter {
                it.isActiving && (it.isSupport(ActiveMode.MULT_MODE) ||
                        it.isSupport(ActiveMode.MULT_BLE))
            }

        logDebug("activingMultModeDeviceList = ${activingMultModeDeviceList.size}")
        // Unlike canMultModeBatchActive, this checks that a batch is actively running in MULT_BLE
        // mode, not merely that batching is enabled.
        val isaActivedBle =
            activatorController.bleBatchActiving && (activatorController.currentBlueActiveMode == ActiveMode.MULT_BLE)

        logDebug(
            "bleBatchActiving = ${activatorController.bleBatchActiving} , " +
                    "currentBlueActiveMode = ${activatorController.currentBlueActiveMode}"
        )
        logDebug("isaActivedBle = $isaActivedBle , isClickSkip = ${listView.isWifiSkipped()}")

        // 是否点击了跳过
        return activingMultModeDeviceList.isNotEmpty() && isaActivedBle && !isWifiSsidRequired() && listView.isWifiSkipped()
    }

    private fun logDebug(info: String) {
        Logger6.debug(info)
    }
    private fun logInfo(info: String) {
        Logger6.info(info)
    }
    private fun logWarning(info: String) {
        Logger6.warn(info)
    }
    private fun logError(info: String) {
        Logger6.error(info)
    }

    /*
     * Decides how a failed device activation is shown in a search-result list, and what the flow
     * does next. failureDisplayLogic takes an error code, an active mode, a target id and a retry
     * flag. It writes an error message and code onto the matching ThingDisplayActiveBean items,
     * then hands them to listView through either showFailed or showFailedWithRetry. Along the way
     * it may clear activeBean, mark dual-mode beans as having tried 4G, call handleFailureDevice,
     * or restart the EZ scan. pruneWifiDevices and openPanel are separate steps that read and act
     * on the same listView.
     */
    /**
     * Holds one activation session's UI state; activeConfig is kept as activatorController, and the
     * type-check and EZ-scan decisions rely on it.
     */



    private fun failureDisplayLogic(
        errorCode: String?,
        activeMode: ActiveMode,
        id: String?,
        isCanRetry: Boolean,
        msg: String?,
        errDesc: String? = null,
        limitBean: ThingDeviceActiveLimitBean? = null
    ) {
        ActivatorLogger.log("failureDisplayLogic ----- , errorcode = " + errorCode + ",activeMode = " + activeMode + "  uuid: " + id)
        /**
         * Default text, kept unless a branch below replaces it.
         */
        var errdesc = ResourceHelper.getString(ActivatorStrings.failureDefault)
        var canRetry = isCanRetry
        var prefetchItems = false
        when (activeMode) {
            ActiveMode.LIGHTNING -> {
                // LIGHTNING ignores id: every bean that supports this mode gets the default
                // message and the error code.
                val it: Iterator<ThingDisplayActiveBean> = getSupportedBeans(activeMode).iterator()
                while (it.hasNext()) {
                    val thingDisplayActiveBean: ThingDisplayActiveBean = it.next()
                    thingDisplayActiveBean.errorMsg = errdesc
                    thingDisplayActiveBean.errorCode = errorCode
                    // Each bean goes in its own single-item list, so showFailed is called once per
                    // bean.
                    listView.showFailed(arrayListOf(thingDisplayActiveBean))
                }
                prefetchItems = false
            }

            ActiveMode.MATTER_DISCOVERY -> {
                for (bean in getSupportedBeans(activeMode)) {
                    // Only the bean whose uniqueId equals id is updated; TextUtils.equals treats
                    // two nulls as equal.
                    if (TextUtils.equals(bean.uniqueId, id)) {
                        dismissMatchingDialog(bean)
                        bean.errorCode = errorCode
                        // The shown message comes from ErrorMapper's title for the code, not from
                        // errdesc.
                        bean.errorMsg = ErrorMapper.getErrorInfo(errorCode).errorTitle
                        listView.showFailed(arrayListOf(bean))
                    }
                }
                prefetchItems = false
            }

            ActiveMode.SUB -> {
                // Unlike LIGHTNING, all SUB beans share one message and are sent to showFailed
                // together in a single list.
                val supportedBeans: List<ThingDisplayActiveBean> = getSupportedBeans(activeMode)
                if (TextUtils.equals(
                        errorCode,
                        ActivatorError.SUB_DEV_OVER_LIMIT.errorCode
                    )
                ) {
                    errdesc = String.format(
                        ResourceHelper.getString(ActivatorStrings.subDeviceOverLimit),
                        device?.name
                    )
                }
                for (bean in supportedBeans) {
                    bean.errorMsg = errdesc
                    bean.errorCode = errorCode
                }
                listView.showFailed(supportedBeans)
                prefetchItems = false
            }

            else -> {
                var failureMsg: String? = errDesc
                run switchDefault@{
                    // An IP mismatch keeps the caller's errDesc when one is given; for example,
                    // errDesc null gives the default failure text.
                    if (TextUtils.equals(errorCode, "ACTIVE_IP_NOT_MATCHED")) {
                        // keep the description sent with the error, else show the generic message
                        if (errDesc == null) {
                            failureMsg = errdesc
                        }
                        prefetchItems = false
                        return@switchDefault
                    }
                    // A scan-connect failure always becomes retryable, even when isCanRetry was
                    // false.
                    if (TextUtils.equals(
                            errorCode,
                            ActivatorError.SCAN_CONNECT_FAIL.errorCode
                        )
                    ) {
                        failureMsg = ResourceHelper.getString(ActivatorStrings.scanConnectFailure)
                        canRetry = true
                        prefetchItems = false
                        return@switchDefault
                    }
                    // DHCP_DISPATCH_FAIL skips this whole chain and falls to the Wi-Fi tail with
                    // the default message and prefetchItems true.
                    if (!TextUtils.equals(
                            errorCode,
                            ActivatorError.DHCP_DISPATCH_FAIL.errorCode
                        )
                    ) {
                        if (TextUtils.equals(
                                errorCode,
                                ActivatorError.WIFI_PASSWORD_ERROR.errorCode
                            )
                        ) {
                            errdesc = ResourceHelper.getString(ActivatorStrings.wifiPasswordError)
                            // Only the password error also calls updateDeviceList before the tail
                            // runs.
                            updateDeviceList()
                        } else if (TextUtils.equals(
                                errorCode,
                                ActivatorError.NOT_FOUND_ROUTER.errorCode
                            )
                        ) {
                            errdesc = ResourceHelper.getString(ActivatorStrings.routerNotFound)
                        } else if (TextUtils.equals(
                                errorCode,
                                ActivatorError.CANNOT_NOT_CONNECT_ROUTER.errorCode
                            )
                        ) {
                            errdesc = ResourceHelper.getString(ActivatorStrings.cannotConnectRouter)
                        } else {
                            // failures that are not caused by the Wi-Fi network
                            prefetchItems = false
                            if (TextUtils.equals(
                                    errorCode,
                                    "GUEST_NOT_SUPPORT_STRONG_BIND"
                                )
                            ) {
                                errdesc = ResourceHelper.getString(ActivatorStrings.guestNotSupportStrongBind)
                            } else if (TextUtils.equals(errorCode, "DEVICE_ALREADY_BIND")) {
                                errdesc = ResourceHelper.getString(ActivatorStrings.deviceAlreadyBound)
                            } else if (TextUtils.equals(errorCode, "207026")) {
                                val format = String.format(
                                    ResourceHelper.getString(ActivatorStrings.subDeviceOverLimit),
                                    device?.name
                                )
                                errdesc = format
                            } else if (TextUtils.equals(errorCode, "420")) {
                                errdesc = ResourceHelper.getString(ActivatorStrings.errorCode420)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    "APP_PRODUCT_UNSUPPORT"
                                )
                            ) {
                                errdesc = ResourceHelper.getString(ActivatorStrings.appProductUnsupported)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    "REPLACE_PID_INVALID"
                                )
                            ) {
                                errdesc = ResourceHelper.getString(ActivatorStrings.replacePidInvalid)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    "device_double_scan_check_failure"
                                )
                            ) {
                                // Handled like SCAN_CONNECT_FAIL: the scan-connect text is shown
                                // and retry is forced on.
                                failureMsg = ResourceHelper.getString(ActivatorStrings.scanConnectFailure)
                                canRetry = true
                                return@switchDefault
                            } else if (TextUtils.equals(
                                    errorCode,
                                    "custom_failure_error_code"
                                )
                            ) {
                                if (msg != null) {
                                    failureMsg = msg
                                    return@switchDefault
                                }
                            } else if (TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_IFACE_NOT_FOUND.errorCode
                                )
                            ) {
                                errdesc =
                                    ResourceHelper.getString(ActivatorStrings.staticIpIfaceNotFound)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_IFACE_START_FAILED.errorCode
                                )
                            ) {
                                errdesc =
                                    ResourceHelper.getString(ActivatorStrings.staticIpIfaceStartFailed)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_SET_IP_FAILED.errorCode
                                )
                            ) {
                                errdesc =
                                    ResourceHelper.getString(ActivatorStrings.staticIpSetIpFailed)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_UNKNOWN_FAILED.errorCode
                                )
                            ) {
                                errdesc =
                                    ResourceHelper.getString(ActivatorStrings.staticIpUnknownFailed)
                            } else if (TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_DEVICE_NOT_SUPPORT.errorCode
                                )
                            ) {
                                errdesc =
                                    ResourceHelper.getString(ActivatorStrings.staticIpDeviceNotSupport)
                            }
                            // Codes matched by nothing above end here with the default failure
                            // text.
                            failureMsg = errdesc
                            return@switchDefault
                        }
                    }
                    // failures caused by the Wi-Fi network
                    failureMsg = errdesc
                    prefetchItems = true
                }
                // The default branch works on listView.getAllList() items whose uniqueId equals id,
                // not on getSupportedBeans.
                val mSearchDeviceList = listView.getAllList()
                val connectFailBeans = ArrayList<ThingDisplayActiveBean>()
                for (bean in mSearchDeviceList) {
                    if (TextUtils.equals(id, bean.uniqueId)) {
                        connectFailBeans.add(bean)
                    }
                }
                for (bean in connectFailBeans) {
                    bean.errorMsg = failureMsg
                    bean.errorCode = errorCode
                    // errorDesc gets the raw errDesc argument, while errorMsg gets the computed
                    // failureMsg.
                    bean.errorDesc = errDesc
                    if (limitBean != null) {
                        // limitBean only fills blanks: an existing successDevId or deviceName on
                        // the bean is never overwritten, and an empty value in limitBean is
                        // ignored.
                        if (TextUtils.isEmpty(bean.successDevId) && !TextUtils.isEmpty(
                                limitBean.id
                            )
                        ) {
                            bean.successDevId = limitBean.id
                        }
                        if (TextUtils.isEmpty(bean.deviceName) && !TextUtils.isEmpty(
                                limitBean.name
                            )
                        ) {
                            bean.deviceName = limitBean.name
                        }
                    }
                }
                // True when at least one failed bean was in the 4G-first state; an empty list
                // gives false.
                val prefetchActive = connectFailBeans.isNotEmpty() && connectFailBeans.any { it.is4GFirstActivating() }
                if (prefetchActive) {
                    // the 4G-first activation failed: mark the devices as attempted so they fall back
                    if (limitBean == null) {
                        // Without a limitBean the fallback is always retryable; with one, canRetry
                        // keeps its earlier value.
                        canRetry = true
                    }
                    logError("$logPrefix failureFallback activeMode=${activeMode} errorCode=${errorCode} limitBean=${limitBean != null} deviceIds=${connectFailBeans.map { it.uniqueId }}")
                    connectFailBeans.forEach { bean ->
                        bean.set4GAttempted(true)
                        bean.set4GFirstActivating(false)
                        logDebug("$logPrefix markFallback uniqueId=${bean.uniqueId} is4GAttempted=${bean.is4GAttempted()}")
                        // These two codes override whatever message was chosen above, but only for
                        // beans in the fallback path.
                        if (TextUtils.equals(errorCode, "207005")) {
                            bean.errorMsg = ResourceHelper.getString(ActivatorStrings.errorCode207005)
                        } else if (TextUtils.equals(errorCode, "207221")) {
                            bean.errorMsg = ResourceHelper.getString(ActivatorStrings.errorCode207221)
                        }
                    }
                }
                // The routing below is checked in order. A retryable failure outside SIGMESH_SUB
                // and static-IP mode goes to showFailedWithRetry. Static-IP mode goes to
                // showFailed. BLE wired active then splits on limitBean, and everything else goes
                // to showFailed.
                val isStaticIPMode = this.activatorController.getActivatorType() == ActivatorType.STATIC_IP_BLE.type
                if (canRetry && activeMode !== ActiveMode.SIGMESH_SUB && !isStaticIPMode) {
                    listView.showFailedWithRetry(connectFailBeans)
                } else if (isStaticIPMode) {
                    // In static-IP mode activeBean is cleared only when isBleWiredActive holds;
                    // the beans go to showFailed either way.
                    if (isBleWiredActive(activeMode, connectFailBeans)) {
                        this.activeBean = null
                    }
                    listView.showFailed(connectFailBeans)
                } else if (isBleWiredActive(activeMode, connectFailBeans)) {
                    this.activeBean = null
                    // With a limitBean the beans go to showFailed unchanged, and the
                    // bleWiredFailure rewrite below does not run.
                    if (limitBean != null) {
                        listView.showFailed(connectFailBeans)
                    } else {
                        for (bean in connectFailBeans) {
                            // isStaticIPFailure is true when errorCode is one of the five
                            // STATIC_IP_CFG codes. For example, STATIC_IP_CFG_SET_IP_FAILED gives
                            // true, so the static-IP text chosen earlier is kept instead of
                            // bleWiredFailure.
                            val isStaticIPFailure = if (!TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_IFACE_NOT_FOUND.errorCode
                                ) && !TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_IFACE_START_FAILED.errorCode
                                ) && !TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_SET_IP_FAILED.errorCode
                                ) && !TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_UNKNOWN_FAILED.errorCode
                                ) && !TextUtils.equals(
                                    errorCode,
                                    ActivatorError.STATIC_IP_CFG_DEVICE_NOT_SUPPORT.errorCode
                                ) && (!TextUtils.equals(
                                    errorCode,
                                    "130"
                                ) || this.activatorController.getActivatorType() != ActivatorType.STATIC_IP_BLE.type)
                            ) false else true
                            // BLE_WIRED failures that are not static-IP failures show the generic
                            // BLE wired message.
                            if (activeMode === ActiveMode.BLE_WIRED && !isStaticIPFailure) {
                                bean.errorMsg = ResourceHelper.getString(ActivatorStrings.bleWiredFailure)
                            }
                            // Clearing the selected mode means the bean is re-sent to showFailedWithRetry with no
                            // mode chosen.
                            bean.selectedActiveModeEnum = null
                        }
                        listView.showFailedWithRetry(connectFailBeans)
                    }
                } else {
                    listView.showFailed(connectFailBeans)
                }
                // The dual-mode notification is sent only after the list has been updated with the
                // fallback flags.
                if (prefetchActive) {
                    notifyDualModeDevices("promote4GWait")
                }
            }
        }
        /**
         * Runs for every mode: the first getAllList() item whose uniqueId equals id decides whether
         * handleFailureDevice is called.
         */
        var connectionFailDevice: ThingDisplayActiveBean? = null
        for (bean in listView.getAllList()) {
            if (TextUtils.equals(bean.uniqueId, id)) {
                connectionFailDevice = bean
                break
            }
        }
        logDebug("current failureDevice = " + connectionFailDevice)
        /**
         * For LIGHTNING or SUB, id may match no list item, and then only the log runs.
         */
        if (connectionFailDevice != null) {
            updateActiveState()
        } else {
            logDebug("current device is Addible!")
        }
        /**
         * Example: WIFI_PASSWORD_ERROR sets prefetchItems true, so no EZ scan starts.
         * DEVICE_ALREADY_BIND leaves it false, so the scan starts whenever isNeedStartEzScan
         * returns true.
         */
        if (!prefetchItems && activatorController.isNeedStartEzScan()) {
            logDebug("no Wifi ErrorCode and isNeedStartEzScan")
            startEzScan()
        }
    }

    /**
     * Collects activatable beans from listView.getNotActivatedList() that need Wi-Fi, leaving out
     * keepUniqueId, and passes them to showAddable only when at least one remains. A null
     * keepUniqueId excludes only beans whose uniqueId is also null.
     */
    private fun pruneWifiDevices(keepUniqueId: String?) {
        val iterator: Iterator<*> = listView.getNotActivatedList().iterator()
        var filter = ArrayList<ThingDisplayActiveBean>()
        while (true) {
            if (!iterator.hasNext()) {
                break
            }
            // The cast throws ClassCastException if getNotActivatedList() yields anything other than a
            // ThingDisplayActiveBean.
            val bean = iterator.next() as ThingDisplayActiveBean
            if (bean.isActivatable() && bean.isNeedWifiDevice && bean.uniqueId != keepUniqueId) {
                filter.add(bean)
            }
        }
        // When listView.isWifiSkipped() is true, beans supporting MULT_MODE are kept out. For
        // example, candidates A and C, with C supporting MULT_MODE, leave only A.
        if (listView.isWifiSkipped()) {
            val removeList = filter.filterTo(ArrayList<ThingDisplayActiveBean>()) { !it.isSupport(ActiveMode.MULT_MODE) }
            filter = removeList
        }
        if (filter.isNotEmpty()) {
            listView.showAddable(filter)
        }
    }

    /**
     * Dismisses the loading UI, then opens the panel with the context, listView.getActivatedList()
     * and the caller's flag. Sessions are released only when activeSessions is non-empty, and that
     * check always comes after the panel is opened.
     */
    private fun openPanel(isOpenPanel: Boolean) {
        LoadingHelper.dismiss()
        PanelController.open(context, listView.getActivatedList(), isOpenPanel)
        if (this.activeSessions.isNotEmpty()) {
            SessionManager.release()
        }
        // A fixed sequence of mark and markValue(0) calls; none of its arguments come from the
        // flow's state or the isOpenPanel flag.
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
        Tracer.mark()
        Tracer.mark()
        Tracer.markValue(0)
    }

    /*
     * Tracks the state of one device activation session and updates the search list view and a pending
     * dialog from it. The private methods share the flags isActivating and plugPlayDisabled, and
     * listView must be assigned before showSearchList runs.
     */




    // 传入的消息不会交给 Exception

    private fun disablePlugPlay(reason: String) {
        // Only the first call sets the flag and logs, and the reasons given to later calls are
        // dropped.
        if (plugPlayDisabled) {
            return
        }
        plugPlayDisabled = true
        printLog("plugPlay disabled for the rest of this session: $reason")
    }

    /**
     * Matter 设备与弹窗对应时关闭该弹窗
     */
    private fun dismissMatchingDialog(bean: ThingDisplayActiveBean) {
        if (bean.isMatterDevice && pendingDialog != null) {
            // TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(bean.uniqueId, pendingDialog!!.first)) {
                val dialog = pendingDialog?.second
                if (dialog != null) {
                    dialog.dismiss()
                    // The pair is cleared only after a dismiss, so a pair holding a null dialog
                    // stays pending.
                    pendingDialog = null
                }
            }
        }
    }

    private fun showSearchList(isPnp: Boolean, is5G: Boolean) {
        isActivating = true
        listView.showWifiInput(isPnp, is5G)
    }

    /**
     * 通过 runDeferred 更新面板展开状态: the activated devices are put into their rooms first, then
     * the bind flow hands them on (and opens the panel).
     */
    private fun showPanel(isOpen: Boolean = true) {
        runDeferred {
            activateSucceedDevices { applyRunning(this, isOpen) }
        }
    }


    /**
     * view.tag holds the selected state. Any value other than true counts as unselected, so the
     * first tap on an untagged chip selects it.
     */
    private fun toggleRoomChoose(rootView: RoomViewHolder, view: View) {
        if (view.tag == true) {
            view.tag = false
            rootView.chooseView.setBackgroundResource(R.drawable.activator_room_unchoose)
            rootView.chooseView.setTextColor(ThingTheme.B4().n2)
        } else {
            view.tag = true
            rootView.chooseView.setBackgroundResource(R.drawable.activator_room_choose)
            rootView.chooseView.setTextColor(ThingTheme.B4().N2().n1)
        }
    }


    // Collects the online sig mesh / beacon gateways and keeps those that can auto-relate BLE sub-devices.
    private suspend fun queryAutoRelationGateways(): List<GatewayPropertyBean>? =
        suspendCoroutine { continuation ->
            val gatewayIds = ActivatorConfig.getDevices()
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

    /*
     * Finishes device activation: startBindFlow takes the rows the list view reports as addable and
     * already active and passes them to the core kit's active manager, sub devices one bean at a time
     * and the rest as unique ids with the token. It then opens the panel, binds sub devices through a
     * single gateway, or routes to another page. The choice depends on
     * ActivatorConfig.isMultiDeviceBind and autoBindSubDevices. The gateway lookup runs in a coroutine
     * on scope.
     */

    private fun startBindFlow(isOpenPanel: Boolean) {
        // Only rows that pass both filters count; an addable row that is not yet active
        // successfully is left out of every later step.
        val activeSuccessList = listView.getNotActivatedList()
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
        if (!TextUtils.isEmpty(listView.getToken())) {
            ThingActivatorCoreKit.getActiveManager().b(
                listOf(listView.getToken()!!),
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
                        isBluetoothOnlyDevice(it)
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
                    // back to openPanel with the caller's flag.
                    scope.launch(CoroutineExceptionHandler { _, _ ->
                        openPanel(isOpenPanel)
                    }) {
                        queryAutoRelationGateways().run {
                            if (isNullOrEmpty()) {
                                openPanel(isOpenPanel)
                            } else {
                                // a single gateway with enough BLE capacity binds the sub devices directly
                                if (singleBleList.isEmpty() && size == 1) {
                                    // Example: one gateway with subMaximum.blu 10 and 8 sub
                                    // devices is activated directly. With 12 sub devices, or if
                                    // any single BLE device exists, the flow falls through to
                                    // PageRouter.open.
                                    if (this[0].subMaximum.blu >= allSubDeviceBeanList.size) {
                                        autoBindSubDevices(this[0].gwId, allSubDeviceBeanList, isOpenPanel)
                                        // Returning here skips the routing below, so the page
                                        // opens only when direct activation was not possible.
                                        return@launch
                                    }
                                }

                                PageRouter.open(
                                    PageRouter.buildUri(context, getManualBindMiniProgramPath())
                                )
                                // After routing, the panel flag is forced to false whatever
                                // isOpenPanel was.
                                openPanel(false)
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
            val devices = listView.getAllList().filter {
                it.errorCode == "GUEST_NOT_SUPPORT_STRONG_BIND" || it.errorCode == "DEVICE_ALREADY_BIND"
            }
            if (devices.isNotEmpty()) {
                PageRouter.open(
                    PageRouter.buildUri(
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
                        isBluetoothOnlyDevice(it)
                    }.map {
                        it.devId
                    }.toList()

                logInfo("single ble sub device list = $singleBleList")

                if (allSubDeviceBeanList.isEmpty() && singleBleList.isEmpty()) {
                    openPanel(isOpenPanel)
                } else {
                    scope.launch(CoroutineExceptionHandler { _, _ ->
                        openPanel(isOpenPanel)
                    }) {
                        queryAutoRelationGateways().run {
                            if (isNullOrEmpty()) {
                                openPanel(isOpenPanel)
                            } else {
                                // a single gateway with enough BLE capacity binds the sub devices directly
                                if (singleBleList.isEmpty() && size == 1) {
                                    // Same capacity rule as in the single-bind branch: blu must be
                                    // at least the number of sub devices for direct activation.
                                    if (this[0].subMaximum.blu >= allSubDeviceBeanList.size) {
                                        autoBindSubDevices(this[0].gwId, allSubDeviceBeanList, isOpenPanel)
                                        return@launch
                                    }
                                }

                                // If several gateways support auto-bind, the flow always routes
                                // here, whatever their capacities.
                                PageRouter.open(
                                    PageRouter.buildUri(context, getManualBindMiniProgramPath())
                                )
                                openPanel(false)
                            }
                        }
                    }
                }
            } else {
                openPanel(isOpenPanel)
            }
        }
    }

    /*
     * Runs the follow-up work after devices are activated: it moves devices into rooms, adds them to
     * the home, processes pending ids, and then runs a caller's callback. deviceMap and activeSessions
     * decide whether a device still needs a room move. pendingIds and addedDevIds track ids for the
     * multi-mode step. It also binds sub-devices to a gateway and reports the result through
     * openPanel, and it offers checks for Bluetooth-only devices, the sigmesh sub-device mode and
     * the batch-pair setting.
     */

    private fun containsErrorCode(code: Int) = errorCodes.contains(code)

    /**
     * Passes gwId and subDevIds to the common biz A0; success and failure both log and then call
     * openPanel with b, so the panel follows b whatever the outcome.
     */
    private fun autoBindSubDevices(gwId: String, subDevIds: List<String>, b: Boolean) {
        logDebug("autoBind : gwId = $gwId,subDevIds = $subDevIds")
        ThingActivatorCoreKit.getCommonBizOpt().A0(gwId, subDevIds, object : Business.ResultListener<Boolean> {
            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: Boolean?,
                apiName: String?
            ) {
                handleSuccess(businessResponse, result, apiName)
            }

            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: Boolean?,
                apiName: String?
            ) {
                handleFailure(businessResponse, result, apiName)
            }

            private fun handleSuccess(businessResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                logWarning("autoBindSubDevice2Gateway onSuccess !!" + result)
                openPanel(b)
            }

            private fun handleFailure(businessResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                logWarning("autoBindSubDevice2Gateway fail !!")
                openPanel(b)
            }
        })
    }

    /**
     * True only when getCurrentActiveMode() is non-null and equals ActiveMode.SIGMESH_SUB.
     */
    private fun isSigmeshSubDevice(): Boolean {
        return listView.getCurrentActiveMode() != null && listView.getCurrentActiveMode() == ActiveMode.SIGMESH_SUB
    }

    /**
     * Calls onSuccess straight away when there is no room info for devId or it already has a
     * session; otherwise it calls onSuccess after the move to the room finishes, so callers always
     * get their completion signal.
     */
    private fun bindIfNotBound(devId: String, onSuccess: (() -> Unit)?) {
        val deviceRoom = deviceMap[devId]
        if (deviceRoom == null || activeSessions[devId] != null) {
            onSuccess?.invoke()
            return
        }

        ActivatorConfig.addDeviceToRoom(deviceRoom.subRelation().id, devId, object : IResultCallback {
            override fun onSuccess() {
                onSuccess?.invoke()
            }

            override fun onError(code: String?, error: String?) {
                onSuccess?.invoke()
            }
        })
    }

    /**
     * True only when every check passes: single BLE, no parent id, protocolAttribute at most 0,
     * not shared, bit 8 of devAttribute and bit 5 of baseAttribute clear, and meta not mapping
     * bluetoothSupportLan to 1.
     */
    private fun isBluetoothOnlyDevice(deviceBean: DeviceBean): Boolean {
        // bluetoothCapability is read as hex: "1000" is 4096, and shifting right by 11 then
        // masking with 3 gives 2, so the device is rejected; null or empty props pass, and a
        // non-hex string makes toLong(16) throw NumberFormatException.
        return deviceBean.isSingleBle
                && TextUtils.isEmpty(deviceBean.parentDevId)
                && deviceBean.protocolAttribute <= 0L && !deviceBean.isShare
                && deviceBean.devAttribute shr 8 and 1L == 0L
                // bluetoothCapability is a hex bit field; some of its bits rule the device out
                && deviceBean.deviceBizPropBean.let { bizProps ->
                    bizProps == null || TextUtils.isEmpty(bizProps.bluetoothCapability)
                            || (bizProps.bluetoothCapability.toLong(16) shr 11 and 3L != 2L
                            && bizProps.bluetoothCapability.toLong(16) shr 4 and 1L == 0L
                            && bizProps.bluetoothCapability.toLong(16) shr 9 and 1L == 0L)
                }
                && deviceBean.baseAttribute shr 5 and 1L == 0L
                && (deviceBean.meta == null || deviceBean.meta["bluetoothSupportLan"] != 1)
    }

    private fun activateSucceedDevices(onComplete: () -> Unit) {
        // Each flag is cleared while its async step runs; the callback fires once both are set again,
        // and only the first time, as a step may report back synchronously or once per pending id
        var bluetoothComplete = true
        var zigbeeComplete = true
        var completed = false
        val callback = { if (!completed) { completed = true; onComplete() } }

        // In install-code mode only the first item's successDevId gets a room move, and the !!
        // throws if that id is null.
        if (isZigbeeInstallCode()) {
            val successList = listView.getActivatedList()
            if (successList.isNotEmpty()) {
                LoadingHelper.showLoading(context)
                bluetoothComplete = false
                bindIfNotBound(successList[0].successDevId!!) {
                    bluetoothComplete = true
                    if (bluetoothComplete && zigbeeComplete) callback()
                }
            }
        } else if (ActivatorConfig.currentRoomId > 0L) {
            val devIds = listView.getActivatedList().filter {
                activeSessions[it.successDevId] == null && it.successDevId != null
            }.map { it.successDevId ?: "" }

            if (devIds.isNotEmpty()) {
                bluetoothComplete = false
                LoadingHelper.showLoading(context)
                addDevicesToHome(devIds) {
                    bluetoothComplete = true
                    if (bluetoothComplete && zigbeeComplete) callback()
                }
            }
        }

        // Pending ids are drained by forEachPendingDevice, which clears zigbeeComplete until it
        // reports back.
        if (multModeEnabled) {
            if (isBatchPairEnabled()) {
                pendingIds.addAll(
                    listView.getActivatedList().mapNotNull { it.successDevId }.filter { it !in addedDevIds }
                )
            }

            if (pendingIds.isNotEmpty()) {
                zigbeeComplete = false
                LoadingHelper.showLoading(context)
                forEachPendingDevice {
                    zigbeeComplete = true
                    if (bluetoothComplete && zigbeeComplete) callback()
                }
            }
        }

        // When no async step started, both flags are still true and the callback runs here
        // synchronously.
        if (bluetoothComplete && zigbeeComplete) {
            callback()
        }
    }

    /**
     * True only when the network layer allows batch pairing and the default_active_device
     * preference is true; that preference counts as true when it is unset.
     */
    private fun isBatchPairEnabled(): Boolean {
        return ThingSmartNetWork.isUseBatchPair() &&
                PreferencesUtil.getBoolean("default_active_device", true)
    }

    /*
     * Sends a room request for a found device and keeps the result, builds the text shown for a
     * failed pairing, and checks a few list-wide conditions. Which target belongs to which key is
     * kept in activeSessions, under the same string passed to bindDeviceToRoom. Every successful
     * change sets the bean's deviceRoomName first and then passes the bean to listView.refreshItem,
     * so the row shows the new value. The anonymous callbacks read the map, context and view when
     * the reply arrives, not when the request is sent.
     */

    private fun bindDeviceToRoom(target: BindTarget?, devId: String, bean: ThingDisplayActiveBean) {
        // The !! throws at once when the target is null, before any request is sent. There are
        // three branches: the target's selected flag, an existing entry for devId, and otherwise a
        // local-only update.
        if (target!!.isSelected()) {
            ActivatorConfig.addDeviceToRoom(target.room().id, devId, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    // A failure shows the roomSetFailed text followed by the reported error. The
                    // bean and the map are left unchanged.
                    ToastUtils.showToast(context, context.getString(StringRes4.roomSetFailed) + " " + error)
                }

                override fun onSuccess() {
                    // The map is written only once the remote call succeeds, so a failed request
                    // leaves no entry behind.
                    getDeviceRoomMap(this@ActiveDevicePresenter).put(devId, target)
                    ToastUtils.showToast(context, context.getString(StringRes4.roomSet))
                    bean.deviceRoomName = target.room().name
                    listView.refreshItem(bean)
                }
            })
        } else if (activeSessions.get(devId) != null) {
            ActivatorConfig.removeDeviceFromRoom(target.room().id, devId, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    ToastUtils.showToast(context, context.getString(StringRes4.roomSetFailed) + " " + error)
                }

                override fun onSuccess() {
                    val storedTarget: BindTarget? = getDeviceRoomMap(this@ActiveDevicePresenter).get(devId)
                    // The stored target is looked up again when the reply arrives. A null result
                    // skips setSelected(false) without error.
                    storedTarget?.setSelected(false)
                    ToastUtils.showToast(context, context.getString(StringRes4.roomSet))
                    bean.deviceRoomName = ""
                    listView.refreshItem(bean)
                }
            })
        } else {
            // No remote call is made on this path. The target is only remembered, and the row is
            // refreshed with an empty room name.
            activeSessions.put(devId, target)
            bean.deviceRoomName = ""
            listView.refreshItem(bean)
        }
    }

    private fun appendErrorMessage(thingDisplayActiveBean: ThingDisplayActiveBean, sb: StringBuilder) {
        val errorCode = thingDisplayActiveBean.errorCode
        // Two error codes read their text through ResourceUtils, not context.getString.
        if ("207026" == errorCode || ActivatorError.SUB_DEV_OVER_LIMIT.errorCode == errorCode) {
            sb.append(ResourceUtils.getString(StringRes4.subDeviceOverLimit))
        } else if (ActivatorError.WIFI_PASSWORD_ERROR.errorCode == errorCode || ActivatorError.REPLACE_PID_INVALID.errorCode == errorCode) {
            // These two codes append nothing, so the caller's builder stays as it was.
            return
        } else {
            // Several branches build the same layout: a causes heading, then ":", then two
            // lines, each starting with "·".
            if (ActivatorError.NOT_FOUND_ROUTER.errorCode == errorCode) {
                sb.append(context.getString(StringRes4.possibleCauses))
                sb.append(":\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.routerPoweredOn))
                sb.append("\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.deviceNearRouter))
                return
            } else if (ActivatorError.CANNOT_NOT_CONNECT_ROUTER.errorCode == errorCode) {
                sb.append(context.getString(StringRes4.possibleCauses))
                sb.append(":\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.checkWifiPassword))
                sb.append("\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.router24GHz))
                return
            } else if ("GUEST_NOT_SUPPORT_STRONG_BIND" == errorCode) {
                sb.append(context.getString(StringRes4.guestNotSupportStrongBind))
                return
            } else if ("device_double_scan_check_failure" == errorCode) {
                sb.append(context.getString(StringRes4.possibleCauses))
                sb.append(":\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.resetDevice))
                sb.append("\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.phoneNearDevice))
                return
            } else if ("420" == errorCode) {
                sb.append(context.getString(StringRes4.errorCode420))
                return
            } else if ("UUID_APPLY_FAIL" == errorCode) {
                // This branch has no return, but no code follows the if-chain, so the result is
                // the same.
                sb.append(context.getString(StringRes4.uuidApplyFailed))
            } else if (!TextUtils.isEmpty(thingDisplayActiveBean.errorDesc)) {
                sb.append(thingDisplayActiveBean.errorDesc)
                return
            } else {
                // The fallback heading lists three bullet lines instead of two.
                sb.append(context.getString(StringRes4.possibleCauses))
                sb.append(":\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.devicePairingMode))
                sb.append("\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.phoneNearDevice))
                sb.append("\n")
                sb.append("·")
                sb.append(context.getString(StringRes4.resetDevice))
            }
        }
    }

    companion object {
        @JvmStatic
        fun getDeviceRoomMap(presenter: ActiveDevicePresenter): MutableMap<String, BindTarget> {
            return presenter.activeSessions
        }

        @JvmStatic
        fun isRoomBindPending(presenter: ActiveDevicePresenter): Boolean {
            return presenter.batchFlag
        }

        // Static entry points that forward to instance methods on the given presenter.
        @JvmStatic
        fun applyRunning(presenter: ActiveDevicePresenter, enabled: Boolean) {
            presenter.startBindFlow(enabled)
        }

        @JvmStatic
        fun failFirstStep(presenter: ActiveDevicePresenter, code: Int, msg: String) {
            presenter.failPlugPlayFirstStep(code, msg)
        }
    }

    /*
     * Works out which room a found device should start with and fetches a path for manual binding
     * from the activator service. Room choice reads two maps kept per device id: active sessions
     * come first, then a stored edit-room id, then the device's previous target, then a resource
     * flag that picks the first room. The path lookup turns a callback listener into a suspending
     * call.
     */

    // Marks the room that should be preselected for the device and returns it.
    private fun resolveSelectedRoom(deviceBean: DeviceBean, roomList: List<BindTarget>): BindTarget? {
        var selected: BindTarget? = null
        // An entry in activeSessions takes priority over every other source of the preselected
        // room.
        if (activeSessions[deviceBean.devId] == null) {
            val roomId = EditRoomStore.shared.getEditRoomId()
            // Only a positive id counts. Every room is set or cleared here, so no earlier
            // selection is left behind. If several rooms share the id, the last match is returned.
            if (roomId > 0L) {
                logInfo("editDeviceInfo roomId:$roomId")
                for (room in roomList) {
                    room.setSelected(room.subRelation().id == roomId)
                    if (room.isSelected()) {
                        selected = room
                    }
                }
            } else if (deviceMap[deviceBean.devId] != null) {
                // The previous target's id is compared with each room's id. A null id clears every
                // room.
                val lastRoomId: Long? = deviceMap[deviceBean.devId]?.subRelation()?.id
                for (room in roomList) {
                    val id = room.subRelation().id
                    room.setSelected(lastRoomId != null && lastRoomId == id)
                    if (room.isSelected()) {
                        selected = room
                    }
                }
            } else {
                val identifier = context.applicationContext.resources
                    .getIdentifier("is_default_choose_first_sub_relation", "bool", context.packageName)
                // If the resource is missing, getIdentifier returns 0 and the flag counts as
                // false. When it is true and the list is not empty, only the first room is marked,
                // other rooms are left as they are, and an empty list returns null.
                if ((if (identifier != 0) context.applicationContext.resources.getBoolean(identifier) else false) && roomList.isNotEmpty()) {
                    roomList[0].setSelected(true)
                    selected = roomList[0]
                }
            }
        } else {
            val target = activeSessions[deviceBean.devId]
            // When the session target is not selected, the rooms are left unchanged and null is
            // returned.
            if (target != null && target.isSelected()) {
                for (room in roomList) {
                    val chosen: ThingActivatorSubRelationBean? = activeSessions[deviceBean.devId]?.subRelation()
                    room.setSelected(chosen != null && chosen.id == room.subRelation().id)
                    if (room.isSelected()) {
                        selected = room
                    }
                }
            }
        }
        return selected
    }

    private suspend fun getManualBindMiniProgramPath(): String {
        // Suspends the caller until the listener resumes the continuation once, with a path or
        // with ActivatorException.
        return suspendCoroutine<String> { continuation ->
            ThingActivatorCoreKit.getCommonBizOpt().J0(object : Business.ResultListener<String?> {
                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    logInfo("getManualBindMiniProgramPath = $bizResult")

                    // An empty or null result counts as a failure, so callers only receive a path
                    // that is not empty.
                    if (bizResult.isNullOrEmpty()) {
                        logPlugPlayFailure("bizResult is null !!!")
                        continuation.resumeWith(
                            Result.failure(ActivatorException())
                        )
                        return
                    }

                    continuation.resumeWith(
                        Result.success(bizResult)
                    )
                }

                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    bizResult: String?,
                    apiName: String?
                ) {
                    logPlugPlayFailure("getManualBindMiniProgramPath fail,bizResult is $bizResult")
                    continuation.resumeWith(
                        Result.failure(ActivatorException())
                    )
                }
            })
        }
    }

    /*
     * Drives the dialogs and activation calls for devices found during pairing. These are an edit
     * dialog for a device's name and optional room, an error dialog built from a device's error code,
     * and activation of scanned devices. The device waiting on the wired/wireless chooser
     * (activeBean) is held until resetBlueWiredDeviceStatus routes it, and pendingIds, addedDevIds
     * and deviceMap track selection and sub-device relations.
     */

    /**
     * Returns after a toast, with no dialog, when successDevId resolves to no device.
     */
    public fun showDeviceEditDialog(bean: ThingDisplayActiveBean) {
        val device = ThingActivatorDeviceCoreKit.dataInstance.getDev(bean.successDevId) ?: run {
            ToastUtil.show(context, context.getString(ActivatorStrings.deviceNotExist))
            return
        }

        val dialogView = RoomViewHolder.inflate(LayoutInflater.from(context))
        // Shared by the room adapter callback and the confirm listener so both see the latest
        // choice; element stays null when the room list is hidden.
        val selectedRoomRef = Ref.ObjectRef<BindTarget>()
        val roomList = ActivatorLogger.roomList()

        // Initialize room selection UI
        with(dialogView) {
            if (multModeEnabled) {
                // Example: if the batch-pair setting is on and the device id is new, the id enters
                // both addedDevIds and pendingIds. A later dialog for the same id skips this step,
                // because addedDevIds already holds it.
                if (isBatchPairEnabled() && !addedDevIds.contains(device.devId)) {
                    addedDevIds.add(device.devId)
                    pendingIds.add(device.devId)
                }

                chooseLabel.visibility = View.VISIBLE
                chooseView.visibility = View.VISIBLE

                // The choose control's background and text colour follow membership in pendingIds.
                if (pendingIds.contains(device.devId)) {
                    chooseView.setBackgroundResource(R.drawable.activator_room_choose)
                    chooseView.setTextColor(ThingTheme.B4().N2().n1)
                } else {
                    chooseView.setBackgroundResource(R.drawable.activator_room_unchoose)
                    chooseView.setTextColor(ThingTheme.B4().n2)
                }

                chooseView.setOnClickListener { view -> toggleRoomChoose(dialogView, view) }
            } else {
                chooseLabel.visibility = View.GONE
                chooseView.visibility = View.GONE
            }

            // Setup room selection RecyclerView
            if (roomList.isNullOrEmpty() || !isCancelled) {
                roomsTitle.visibility = View.GONE
                roomsView.visibility = View.GONE
            } else {
                roomsTitle.visibility = View.VISIBLE
                roomsView.visibility = View.VISIBLE

                // Select default room
                selectedRoomRef.element = resolveSelectedRoom(device, roomList)

                val adapter = BindRoomItemAdapter(context, roomList).apply {
                    setOnRoomSelectedListener { roomInfo -> selectedRoomRef.element = roomInfo }
                }

                roomsView.layoutManager = FlexboxLayoutManager(context)
                roomsView.adapter = adapter
            }

            nameEdit.setEnable(bleFlag)
            nameEdit.setEditTextStr(device.name)
        }

        // The confirm listener gets the view, this presenter, the device, the shared room ref and
        // the original bean, so it acts on the state at click time.
        val dialog = ThingCommonDialog.a(context)
            .S(ResourceHelper.getString(ActivatorStrings.editDeviceTitle))
            .B(false)
            .y(dialogView.root)
            .A(false)
            .P(
                ResourceHelper.getString(ActivatorStrings.confirm),
                ConfirmClickListener(dialogView, this, device, selectedRoomRef, bean)
            )
            .I(ResourceHelper.getString(ActivatorStrings.cancel), CancelClickListener())

        dialog.T()
    }

    /**
     * Does nothing when gatewayId is null or empty, or when no relation is cached for it.
     * Otherwise it replaces any earlier entry for subDevId.
     */
    public fun cacheSubRelation(subDevId: String) {
        if (gatewayId.isNullOrEmpty()) {
            return
        }

        val subRelation: ThingActivatorSubRelationBean? = ActivatorConfig.getSubRelation(gatewayId!!)
        subRelation?.let {
            deviceMap[subDevId] = BindTarget(it, true)
        }
    }

    public fun resetBlueWiredDeviceStatus() {
        if (activeBean == null) {
            logWarning("resetBlueWiredDeviceStatus activeBean is null !")
            return
        }

        // A bean with no errorMsg goes to showAddable and one with an errorMsg to
        // showFailedWithRetry. Either way the field is then cleared and the pending device reset.
        if (activeBean?.errorMsg.isNullOrEmpty()) {
            listView.showAddable(listOf(activeBean!!))
        } else {
            listView.showFailedWithRetry(listOf(activeBean!!))
        }

        activeBean = null
        pendingBean = null
    }

    public fun showErrorDialog(bean: ThingDisplayActiveBean) {
        // This check is case-sensitive, unlike the IP check below, which ignores case.
        if (bean.errorCode == "DEVICE_ALREADY_BIND") {
            showActiveResultDialog(bean)
            return
        }

        // The generic failure title covers an IP mismatch or an empty message; otherwise the
        // device's own errorMsg is the title.
        val title = if (bean.errorCode.equals("ACTIVE_IP_NOT_MATCHED", false))
            ResourceHelper.getString(ActivatorStrings.activeFailed)
        else if (TextUtils.isEmpty(bean.errorMsg))
            ResourceHelper.getString(ActivatorStrings.activeFailed)
        else
            bean.errorMsg

        val content = StringBuilder()
        var dialogTitle = title

        // Matter devices replace the title with the mapped one and list each mapped content as its
        // own line. Example: two contents A and B give "\n·A\n·B".
        if (bean.isMatterDevice) {
            val errorBean = ErrorMapper.getErrorInfo(bean.errorCode)
            dialogTitle = errorBean.errorTitle
            errorBean.errorContents?.forEach { displayBean ->
                content.apply {
                    append("\n")
                    append("\u00b7")
                    append(ResourceHelper.getString(displayBean.contentRes))
                }
            }
        } else {
            appendErrorMessage(bean, content)
        }

        val dialog = ThingCommonDialog.a(context)
            .S(dialogTitle)
            .G(Gravity.START)
            .F(content.toString())

        dialog.Q(context.getString(ActivatorStrings.gotIt))
            .B(true)
            .T()
    }

    public fun activateScannedDevices(devices: MutableList<ThingActivatorScanDeviceBean>) {
        // The list is handed over as is, with a new ScanActivateCallback for each call.
        ThingActivatorCoreKit.getActiveManager().e(devices, ScanActivateCallback())
    }

    /** The edit dialog's confirm: a new name renames the device, a chosen room binds it there. */
    class ConfirmClickListener(
        private val dialogView: RoomViewHolder,
        private val presenter: ActiveDevicePresenter,
        private val device: DeviceBean,
        private val selectedRoomRef: Ref.ObjectRef<BindTarget>,
        private val bean: ThingDisplayActiveBean,
    ) : IThingCommonDialog.OnClickListener {
        override fun a(dialog: IThingCommonDialog, which: Int) {
            val name = dialogView.nameEdit.text.toString().trim()
            if (name.isNotEmpty() && name != device.name) {
                ThingHomeSdk.newDeviceInstance(device.devId).renameDevice(name, object : IResultCallback {
                    override fun onSuccess() {
                        bean.deviceName = name
                        presenter.listView.refreshItem(bean)
                        serviceOf<AbsDeviceService>()?.onDeviceNameChanged(device.devId, name)
                    }

                    override fun onError(code: String?, error: String?) {
                        ToastUtils.showToast(presenter.context, error ?: code ?: "")
                    }
                })
            }
            if (dialogView.chooseView.visibility == View.VISIBLE && dialogView.chooseView.tag != null) {
                if (dialogView.chooseView.tag == true) presenter.pendingIds.add(device.devId) else presenter.pendingIds.remove(device.devId)
            }
            selectedRoomRef.element?.let { presenter.bindDeviceToRoom(it, device.devId, bean) }
            dialog.dismiss()
        }
    }

    class CancelClickListener : IThingCommonDialog.OnClickListener {
        override fun a(dialog: IThingCommonDialog, which: Int) {
            dialog.dismiss()
        }
    }

    /** The answer of the scanned devices' switch to the older activation model: logged. */
    private inner class ScanActivateCallback : IResultCallback {
        override fun onSuccess() {
            logInfo("scanned devices switched to the old activation model")
        }

        override fun onError(code: String?, error: String?) {
            logWarning("scanned devices not switched: $code $error")
        }
    }

    // ---- written for the calls the pieces make ----

    /** Every listed row that supports the mode. */
    private fun getSupportedBeans(mode: ActiveMode): List<ThingDisplayActiveBean> =
        listView.getAllList().filter { it.isSupport(mode) }

    /**
     * Recomputes the session after a row changed: nothing more happens while a row activates; a
     * queued row starts next; otherwise the session is over and the done button shows.
     */
    private fun updateActiveState() {
        val rows = listView.getAllList()
        if (rows.any { it.isActiving }) return
        if (rows.any { it.isActivatable }) {
            goNextDeviceActivate()
            return
        }
        isActivating = false
        listView.hideProgress()
        listView.showDoneButton(rows.any { it.isActiveSuccess })
    }

    /** Gives the rows now activating their time limit. */
    private fun updateTimeOut() {
        val activing = listView.getAllList().filter { it.isActiving }
        if (activing.isNotEmpty()) listView.showActivatingWithTimeout(activing, computeTimeoutSeconds(activing).toInt())
    }

    /** Leaving (false) stops every activation and closes the screen. */
    private fun updateActivateState(active: Boolean) {
        isActivating = active
        if (!active) {
            activatorController.releaseActivator()
            showPanel(false)
        }
    }

    private fun reset() {
        isRetrying = false
    }

    private fun onWifiChooseFinished() {
        pendingBean = null
    }

    private fun isMeshModeActive(): Boolean = listView.getCurrentActiveMode() == ActiveMode.SIGMESH_SUB

    /** A start-all run activates the mesh devices without asking. */
    private fun isSigMeshAutoActive(): Boolean = allStarting

    private fun isOtherDeviceActivating(): Boolean = listView.getAllList().any { it.isActiving }

    private fun isOtherDeviceWaiting(): Boolean = pendingBean != null

    private fun isMultiModeBatchEnabled(): Boolean = activatorController.isBatchEnabled()

    private fun isWifiCheckEnabled(): Boolean = ActivatorSwitch.isEnabled()

    /** The listed row of an activated device: by uniqueId, uuid or device id. */
    private fun findMatchingActiveBean(deviceBean: DeviceBean, activeMode: ActiveMode?): ThingDisplayActiveBean? =
        listView.getAllList().firstOrNull {
            (activeMode == null || it.isSupport(activeMode) || it.selectedActiveModeEnum == activeMode) &&
                (isUuidOrDevIdMatch(deviceBean, it.uniqueId) || isUuidOrDevIdMatch(deviceBean, it.scanDeviceBean.uuid))
        }

    private fun finishFailureFlow() {
        isActivating = false
        pendingBean = null
        updateActiveState()
    }

    /** Puts a row back to found, and drops the device dialog built for it. */
    private fun removeDevice(bean: ThingDisplayActiveBean) {
        listView.showAddable(listOf(bean))
        if (deviceDialog?.first == bean.uniqueId) deviceDialog = null
    }

    /** The Matter gateway dialog closed. */
    private fun setDeviceSwitched(showing: Boolean) {
        isShowMatterGateway = showing
    }

    /** The gateway a Matter-over-Thread device joins. */
    private fun setMatterThreadId(gwId: String) {
        currentDevId = gwId
    }

    private fun setAutoBindEnabled(enabled: Boolean) {
        autoBindEnabled = enabled
    }

    /** Activates a row that waited on a choice (its gateway), in its own mode. */
    private fun dispatchActiveBean(bean: ThingDisplayActiveBean) {
        realActiveDevice(bean, ActiveRequestBuilder())
    }

    /** Asks before cancelling several devices that activate in one session, then stops the mode. */
    @SuppressLint("StringFormatInvalid")
    private fun showStopDialog(
        deviceName: String,
        meshSubList: List<ThingDisplayActiveBean>,
        activeMode: ActiveMode
    ) {
        // Names the other device in the list, which must have one entry, or two when the first
        // entry is deviceName itself.
        val deviceName1 = if (TextUtils.equals(meshSubList[0].deviceName, deviceName)) {
            meshSubList[1].deviceName
        } else {
            meshSubList[0].deviceName
        }
        // With four devices, the text names one other device and gives the count 3.
        val content = if (meshSubList.size > 2) {
            String.format(
                context.getString(R.string.activate_stop_dialog_content_muti_device),
                deviceName1,
                meshSubList.size - 1
            )
        } else {
            String.format(
                context.getString(R.string.activate_stop_dialog_content_one_device),
                deviceName1
            )
        }
        val title = String.format(
            context.getString(R.string.activate_stop_dialog_title), deviceName
        )
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context,
            title,
            content,
            ResourceUtils.getString(StringRes.confirm),
            ResourceUtils.getString(StringRes.cancel),
            ActivateDialogCallback(meshSubList, activeMode)
        )
    }

    /** The stop dialog's buttons: confirming stops the mode's session and puts its devices back. */
    private inner class ActivateDialogCallback(
        private val devices: List<ThingDisplayActiveBean>,
        private val activeMode: ActiveMode
    ) : BooleanConfirmAndCancelListener {
        override fun onConfirm(state: Any?): Boolean {
            activatorController.stopActivate(activeMode)
            listView.showAddable(devices)
            updateActiveState()
            return true
        }

        override fun onCancel(state: Any?): Boolean = true
    }

    private fun printLog(msg: String) = logInfo(msg)

    private fun logPlugPlayFailure(msg: String) = logWarning("plugPlay failure: $msg")

    private fun logGatewaySearch(msg: String) = logDebug(msg)

    private fun logActiveStepState(msg: String) = logDebug(msg)

    private fun logActiveStepError(msg: String) = logError(msg)

    private fun onAppBindEvent(devId: String) = logInfo("app bind event $devId")

    private fun onTokenBindEvent(devId: String) = logInfo("token bind event $devId")

    private fun onTokenErrorEvent(token: String) = logWarning("token error $token")

    private fun onCheckResultEvent(devId: String) = logInfo("check result $devId")

    private fun onUpgradeResultEvent(devId: String) = logInfo("upgrade result $devId")

    /** The device dialog's confirm: the device is activated. */
    class DeviceDialogListener(
        private val bean: ThingDisplayActiveBean,
        private val presenter: ActiveDevicePresenter,
    ) : IThingCommonDialog.OnClickListener {
        override fun a(dialog: IThingCommonDialog, which: Int) {
            presenter.startActiveDevice(bean)
            dialog.dismiss()
        }
    }

    /** The result dialog's "Done": activation is over and the screen hands the devices on. */
    class ResultDialogListener(
        private val bean: ThingDisplayActiveBean,
        private val presenter: ActiveDevicePresenter,
    ) : IThingCommonDialog.OnClickListener {
        override fun a(dialog: IThingCommonDialog, which: Int) {
            presenter.logInfo("result dialog done, last device ${bean.uniqueId}")
            presenter.showPanel()
            dialog.dismiss()
        }
    }

    /** Hands the Wi-Fi names a device reported to the Wi-Fi input page. */
    class WifiCallbackAdapter(private val listener: WifiRequestCallback) : ActivatorModel.WifiInfoCallback {
        override fun onResult(ssids: List<String>, device: DeviceBean?) {
            listener.a(ssids)
        }

        override fun onError(errorCode: String?, errorMsg: String?) {
            listener.a(emptyList())
        }
    }

    /**
     * The answer to the Wi-Fi information request of the first device: a plug-and-play device
     * comes back activated (it is kept as the state device and the other rows go on), then the
     * Wi-Fi input opens; a plug-and-play failure is that device's first-step failure.
     */
    class ActivationCallback(
        private val plugPlay: Boolean,
        private val presenter: ActiveDevicePresenter,
        private val bean: ThingDisplayActiveBean,
    ) : ActivatorModel.WifiInfoCallback {
        override fun onResult(ssids: List<String>, device: DeviceBean?) {
            if (plugPlay && device != null) {
                presenter.activeState = ActivationState.Activated(device)
                presenter.setPendingDeviceAsProcessing(bean)
            }
            presenter.showSearchList(plugPlay, bean.scanDeviceBean.isSupport5G)
        }

        override fun onError(errorCode: String?, errorMsg: String?) {
            if (plugPlay) {
                presenter.failPlugPlayFirstStep(errorCode?.toIntOrNull() ?: -1, errorMsg ?: "")
            } else {
                presenter.showSearchList(false, bean.scanDeviceBean.isSupport5G)
            }
        }
    }
}
