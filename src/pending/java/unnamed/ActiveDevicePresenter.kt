/*
 * Drives activation for devices found in a search list. It picks the next device to activate,
 * moves waiting devices into the processing state on the list view, decides on 4G activation and
 * Wi-Fi prompts, sizes the wait timeout, and shows the confirm and result dialogs. Constructor
 * arguments are copied into private fields, and several flags plus the gateway's device are read
 * once at construction. Session state lives in mutable fields and maps on the instance, and the
 * dialogs call back into this presenter through their listeners.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.view.Gravity
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.utils.isSupport4GActive
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import kotlinx.coroutines.CoroutineScope

class ActiveDevicePresenter(
    mContext: Context,
    mSearchActiveViewModel: ActivatorModel,
    mView: ISearchDeviceListView,
    mGatewayId: String?
) {
    class WifiOnly(msg: String = "") : Exception()

    class DayNight(msg: String = "") : Exception()

    private var isReleased = false
    private var isRetrying = false
    /**
     * Holds the single device dialog together with the uniqueId of the bean it was built for;
     * showDeviceDialog creates a dialog only while this is null.
     */
    private var deviceDialog: Pair<String, ThingCommonDialog>? = null
    private var blueMeshDevice: IThingBlueMeshDevice? = null
    private var activeBean: ThingDisplayActiveBean? = null
    private var pendingDevice: ThingDisplayActiveBean? = null
    private var isActivating = false
    private var multModeEnabled = false
    private var isPaused = false
    private var isStopped = false
    private var isTimeout = false
    private var isBatchActive = false
    private var handler: Handler? = null
    private var currentDevId: String? = null
    private var isDialogShowing = false
    private val context = mContext
    private val activatorController = mSearchActiveViewModel
    private val listView = mView
    private var gatewayId: String? = mGatewayId

    private val bleWifi4gFirstTag: String = "ble_wifi_4g_first"

    private val logPrefix: String = "[4G_ACTIVE]"

    private val activatorErrors: Set<Int> = setOf(207005)

    /**
     * Starts as Pending; getStateDevice reads a device from it only in the Activated state.
     */
    private var activeState: ActivationState = ActivationState.Pending

    private var activeSessions = mutableMapOf<String, ActivatorHandler>()

    private var deviceMap = mutableMapOf<String, ActivatorHandler>()

    private val scope: CoroutineScope =
        ScopeFactory.create(DispatcherProvider.io())

    /**
     * Evaluated on first access only; later reads reuse that first answer for the presenter's
     * lifetime.
     */
    private val dayNightLazy: Lazy<Boolean> = lazy { DayNightWatcher.isNight() }

    private var tempDevIds: MutableSet<String> = mutableSetOf()
    private val addedDevIds: ArrayList<String> = arrayListOf()
    private val moreInfoFlow: ObservableValue<SuccessDeviceMoreInfoBean> = ObservableValue()
    /**
     * Refers to the same object as moreInfoFlow, so observers of either see the same values.
     */
    private val moreInfo: ObservableValue<SuccessDeviceMoreInfoBean> = moreInfoFlow
    private var isCancelled = ActivatorFlags.isCancelled()
    private var bleFlag = ActivatorFlags.isBleFlag()
    /**
     * Looked up once at construction from the gateway id passed in; later changes to gatewayId do
     * not refresh it.
     */
    private var device: DeviceBean? = ThingActivatorDeviceCoreKit.dataInstance.getDev(gatewayId)
    private var switchEnabled = ActivatorSwitch.isEnabled()
    private val gatewayIds: MutableList<String> = mutableListOf()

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
        val allList = listView.t2().filter { it != activeBean }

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
            listView.Q0(resultList)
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
            listView.m2(plugPlayResultList)
        }

        // Selects async devices that need no Wi-Fi. Only the addible ones among them go to
        // listView.m2, the same call used for the plug-and-play group.
        val asyncResultList = allList.filter {
            !it.isNeedWifiDevice && (it.isASyncDevice)
        }.toMutableList()

        // 添加成功
        val addibleNoNetworkDevs = asyncResultList.filter {
            (it.isAddible)
        }.toMutableList()
        if (addibleNoNetworkDevs.isNotEmpty()) {
            logDebug("settlePendingDevicesAfterPlugPlaySuccess: promote noWifi async devices to PROCESS, uniqueIds=${addibleNoNetworkDevs.map { it.uniqueId }}")
            listView.m2(addibleNoNetworkDevs)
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
     * The checks run in order, and the first failing one returns false. listView.B() is checked
     * before anything about the bean, and isNeedWifiDevice decides only after the other checks
     * pass.
     */
    private fun shouldShowWifiPrompt(activeBean: ThingDisplayActiveBean): Boolean {
        Stub.step()
        // 仅对需要 Wi‑Fi、非多模且不是当前激活中的设备提示设置 Wi‑Fi
        if (!listView.B()) return false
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
        // The dialog is built once and kept with its bean's uniqueId. Later calls only show the
        // cached dialog again, so its buttons stay bound to the bean it was first built for.
        if (deviceDialog == null) {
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
        for (device in listView.a1()) {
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

}
