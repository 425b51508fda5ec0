/*
 * Handles a device's activation-success report for the search result list. It finds or creates the
 * matching display row, fills in its name, icon, extra info and success id, and pushes it to the
 * view. For multi-mode devices in batch BLE/Wi-Fi mode, it then resumes activation for the
 * remaining multi-mode devices. Helper checks read the shared fields pendingBean, currentDevId,
 * autoBindEnabled and pendingIds, and mqttSuccessUuids is a list the caller passes in and can also
 * read.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.utils.isSupport4GActive
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.sdk.bean.DeviceBean

// mqttSuccessUuids collects the uuids of devices whose success was reported over MQTT
internal class ActiveDevicePresenter(private val activatorModel: ActivatorModel, private val searchView: ISearchDeviceListView,
                                     private val mqttSuccessUuids: MutableList<String>) {

    /**
     * When true, isMatterThreadReady reports a Matter Thread BLE device as not ready.
     */
    private var autoBindEnabled: Boolean = false

    /**
     * Row whose uniqueId isActiveDeviceMatch compares against; while null, no device matches.
     */
    private var pendingBean: ThingDisplayActiveBean? = null

    private var callbackFlag: Boolean = false

    /**
     * A non-empty value blocks Matter Thread BLE devices, and an empty or null value lets Matter
     * Thread sub-devices count as ready.
     */
    private var currentDevId: String? = null
    private var callbackResult: Boolean = false

    /**
     * Reading this before it is assigned throws, and onDeviceActiveSuccess assigns it only when
     * the success matches the state device.
     */
    private lateinit var activeState: ActivationState

    private var pendingIds: Set<String> = LinkedHashSet()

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
        val findActiveBean = searchView.getDisplayList()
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

        searchView.updateItem(combineGrowthGuideBean)
        saveWifiPassword(combineGrowthGuideBean, deviceBean)
        dismissMatchingDialog(combineGrowthGuideBean)
        if (activatorModel.isEzScanEnabled() && combineGrowthGuideBean.isMultiModeDevice() && deviceBean.getWifiEnableState() != 1) {
            startEzScan()
        }

        if (combineGrowthGuideBean.isMultiModeDevice()) {
            // Rebuilds the scan-bean list in the same order and returns early, so
            // updateActiveStatus is skipped. An empty device list falls through to
            // updateActiveStatus.
            if (ActiveMode.BLE_WIFI_BATCH == activeMode && activatorModel.isBatchEnabled()) {
                val multiModeDevices = getMultiModeDevices()
                if (!multiModeDevices.isEmpty()) {
                    val deviceBeans = ArrayList<ThingActivatorScanDeviceBean>(multiModeDevices.size)
                    val iterator = multiModeDevices.iterator()
                    while (iterator.hasNext()) {
                        deviceBeans.add(iterator.next().scanDeviceBean)
                    }
                    this.resumeActiveDevices(ActiveMode.BLE_WIFI_BATCH, ActiveRequestBuilder(deviceBeans))
                    searchView.refreshList(multiModeDevices)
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

        updateActiveStatus()
    }

    /**
     * Failed rows are removed first, so a failed row that is still marked loading does not count,
     * and an empty list gives false.
     */
    private fun hasLoadingDevice(): Boolean {
        var loadingBean: Iterable<ThingDisplayActiveBean> = searchView.getActiveList()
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
    private fun canActivate4G(bean: ThingDisplayActiveBean): Boolean {
        return isSupport4GActive(bean.scanDeviceBean) && bean.is4GAttempted
    }

    /**
     * Example: a Matter Thread sub-device with an empty currentDevId gives true, and with
     * currentDevId set it gives false.
     */
    private fun isMatterThreadReady(bean: ThingDisplayActiveBean): Boolean {
        if (bean.isMatterThreadBleDevice && (autoBindEnabled || !TextUtils.isEmpty(currentDevId))) {
            return false
        }
        if (bean.isMatterThreadSub && TextUtils.isEmpty(currentDevId)) {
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

    class ActivatorException(msg: String = "") : Exception()
}
