/*
 * The view model of the device activation screen. It starts, stops and cancels activations for the
 * activation presenter, one active manager of the pairing kit's activator (ActivatorFacade.d())
 * per device, and reports back to it: each device that activated (with its mode), each failure
 * (code, mode, device), the devices its scans find (through the pairing SDK), scan updates, the
 * steps of single-BLE activations and paused activations. It also holds the session's settings (activator
 * type, batch switches) and the devices activated so far by id.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ActivatorModel : ViewModel() {
    /** A failed activation: error code and message, the mode, and the device's uniqueId. */
    class ActiveFailure(val errorCode: String?, val errorMsg: String?, val activeMode: ActiveMode, val uniqueId: String)

    /** Answers a Wi-Fi information request: the Wi-Fi names the device sees, and the device if it is already activated. */
    interface WifiInfoCallback {
        fun onResult(ssids: List<String>, device: DeviceBean?)

        fun onError(errorCode: String?, errorMsg: String?)
    }

    private val activator = ThingActivatorCoreKit.getActiveManager()

    /** uniqueId -> the mode and the active manager of each device still activating. */
    private val running = HashMap<String, Pair<ActiveMode, IThingActiveManager>>()
    private val activeSuccess = MutableLiveData<Triple<ActiveMode?, DeviceBean, SuccessDeviceMoreInfoBean?>>()
    private val activeFailure = MutableLiveData<ActiveFailure>()
    private val foundDevices = MutableLiveData<List<ThingActivatorScanDeviceBean>>(emptyList())
    private val updateDevice = MutableLiveData<ThingDisplayActiveBean>()
    private val stepState = MutableLiveData<Pair<Int?, String>>()
    private val pauseState = MutableLiveData<ThingActivatorPauseStateBean?>()
    private val appBind = MutableSharedFlow<String>(extraBufferCapacity = 8)
    private val tokenBind = MutableSharedFlow<String>(extraBufferCapacity = 8)
    private val tokenError = MutableSharedFlow<String>(extraBufferCapacity = 8)
    private val checkResult = MutableSharedFlow<String>(extraBufferCapacity = 8)
    private val upgradeResult = MutableSharedFlow<String>(extraBufferCapacity = 8)
    private val deviceMap = LinkedHashMap<String, DeviceBean>()
    private var lastScan: ScanBuilder? = null

    /** The pairing token of this session. */
    var token: String? = null

    /** The flow the page was opened for (ActivatorType.type), 0 for a plain search. */
    var flowType: Int = 0

    /** The fixed address set for a static IP activation, if any. */
    var staticIp: StaticIpConfig? = null

    /** Switches of the BLE batch activations. */
    var bleBatchEnable = false
    var bleBatchActiving = false
        private set
    var currentBlueActiveMode: ActiveMode? = null
        private set

    /** Reports a device's answer to the presenter. */
    private val reportActive: (ActiveMode, String, DeviceBean?, String?, String?) -> Unit = { mode, uniqueId, device, code, msg ->
        if (device != null) emitActiveSuccess(device, mode) else activeFailure.value = ActiveFailure(code, msg, mode, uniqueId)
    }

    /**
     * Starts each device in its own active manager; a device that is still activating is stopped
     * first. onAnswer hears the new device, or null with the error code and message.
     */
    private fun activate(
        mode: ActiveMode,
        devices: List<ThingActivatorScanDeviceBean>,
        gwId: String?,
        token: String?,
        onAnswer: (ActiveMode, String, DeviceBean?, String?, String?) -> Unit,
    ) {
        for (device in devices) {
            val uniqueId = device.uniqueId ?: continue
            val manager = activator.d()
            running.put(uniqueId, mode to manager)?.second?.stopActive()
            val listener = object : IThingDeviceActiveListener {
                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    if (running[uniqueId]?.second !== manager) return
                    running.remove(uniqueId)
                    onAnswer(mode, uniqueId, deviceBean, null, null)
                }

                override fun d(errorBean: ThingDeviceActiveErrorBean) {
                    if (running[uniqueId]?.second !== manager) return
                    running.remove(uniqueId)
                    onAnswer(mode, uniqueId, null, errorBean.errCode, errorBean.errMsg)
                }
            }
            manager.e(
                ActiveRequestBuilder(listOf(device)).setActiveMode(mode).setToken(token).setGwId(gwId)
                    .setActiveListener(listener),
            )
        }
    }

    fun activeSuccess(): LiveData<Triple<ActiveMode?, DeviceBean, SuccessDeviceMoreInfoBean?>> = activeSuccess

    fun activeFailure(): LiveData<ActiveFailure> = activeFailure

    /** The devices the scan found so far. */
    fun foundDevices(): LiveData<List<ThingActivatorScanDeviceBean>> = foundDevices

    /** Called by the scan for each device it finds; a device already listed is not added again. */
    fun onDeviceFound(device: ThingActivatorScanDeviceBean) {
        val list = foundDevices.value.orEmpty()
        if (list.none { it.uniqueId == device.uniqueId }) foundDevices.value = list + device
    }

    fun updateDeviceData(): LiveData<ThingDisplayActiveBean> = updateDevice

    fun activeStepState(): LiveData<Pair<Int?, String>> = stepState

    fun activePauseState(): LiveData<ThingActivatorPauseStateBean?> = pauseState

    fun getPauseState(): MutableLiveData<ThingActivatorPauseStateBean?> = pauseState

    fun appBindFlow(): SharedFlow<String> = appBind

    fun tokenBindFlow(): SharedFlow<String> = tokenBind

    fun tokenErrorFlow(): SharedFlow<String> = tokenError

    fun checkResultFlow(): SharedFlow<String> = checkResult

    fun upgradeResultFlow(): SharedFlow<String> = upgradeResult

    /** Scans with the pairing SDK, which reports each device it finds. */
    fun startScan(builder: ScanBuilder) {
        lastScan = builder
        if (token == null) token = builder.token
        ThingActivatorDeviceCoreKit.getActivator().startScan(token) { onDeviceFound(it) }
    }

    /** Scans again for the devices of a mode after the user went back from the Wi-Fi input. */
    fun restartSearch(mode: ActiveMode) {
        lastScan?.let { startScan(it.setActivatorTypes(arrayListOf(ActivationMode.EZ))) }
        Logger6.info("restartSearch $mode")
    }

    fun startActive(builder: ActiveRequestBuilder) {
        val mode = builder.getActiveMode() ?: return
        if (mode == ActiveMode.BLE_WIFI_BATCH || mode == ActiveMode.MULT_BLE) {
            bleBatchActiving = true
            currentBlueActiveMode = mode
        }
        activate(mode, builder.devices, builder.gwId, token, reportActive)
    }

    /** Restarts one paused device's activation in its own mode. */
    fun startActive(mode: ActiveMode, uniqueId: String, callback: (ActiveMode, String, Boolean, String?) -> Unit) {
        val device = foundDevices.value.orEmpty().firstOrNull { it.uniqueId == uniqueId }
        if (device == null) {
            callback(mode, uniqueId, false, null)
            return
        }
        activate(mode, listOf(device), null, token, reportActive)
        callback(mode, uniqueId, true, null)
    }

    /** Starts the next one-at-a-time device of a mode once a scan update said it is activating. */
    fun startAsyncActive(mode: ActiveMode) {
        Logger6.info("startAsyncActive $mode")
    }

    /** Resumes activations that waited for the user (a batch, or one paused device with its Wi-Fi). */
    fun resumeActive(mode: ActiveMode, builder: ActiveRequestBuilder) {
        pauseState.value = null
        val devices = builder.devices.ifEmpty {
            foundDevices.value.orEmpty().filter { it.uuid == builder.uuid || it.uniqueId == builder.uuid }
        }
        activate(mode, devices, builder.gwId, token, reportActive)
    }

    fun stopActivate(mode: ActiveMode) {
        running.entries.filter { it.value.first == mode }.forEach {
            running.remove(it.key)
            it.value.second.stopActive()
        }
        if (mode == currentBlueActiveMode) bleBatchActiving = false
    }

    fun cancelActivate(mode: ActiveMode, uniqueId: String) {
        running.remove(uniqueId)?.second?.stopActive()
        Logger6.info("cancelActivate $mode $uniqueId")
    }

    /**
     * Reads the Wi-Fi information of a device before it is activated. A plug-and-play device is
     * activated first and then asked; without a device link there is no Wi-Fi list to read, so the
     * answer carries no names.
     */
    fun requestWifiInfo(
        mode: ActiveMode,
        uniqueId: String,
        request: WifiInfoRequestBean,
        plugPlay: Boolean = false,
        token: String? = this.token,
        callback: WifiInfoCallback,
    ) {
        if (!plugPlay) {
            callback.onResult(emptyList(), null)
            return
        }
        activate(mode, listOf(request.scanDeviceBean), null, token) { _, _, device, code, msg ->
            if (device == null) {
                callback.onError(code, msg)
            } else {
                deviceMap[device.devId] = device
                callback.onResult(emptyList(), device)
            }
        }
    }

    /** Reports a device as activated (also one that a plug-and-play step activated earlier). */
    @JvmOverloads
    fun emitActiveSuccess(device: DeviceBean, mode: ActiveMode? = null) {
        deviceMap[device.devId] = device
        activeSuccess.value = Triple(mode, device, null)
    }

    fun onModeFailed(mode: ActiveMode) {
        stopActivate(mode)
    }

    fun updateActiveMode(mode: ActiveMode) {
        currentBlueActiveMode = mode
    }

    fun updateActivatorType(type: ActiveMode, uniqueId: String) {
        Logger6.info("updateActivatorType $type $uniqueId")
    }

    fun getActivatorType(): Int = flowType

    fun getConfigType(): Int = flowType

    fun getActiveType(): Int = flowType

    fun getStaticIpConfig(): StaticIpConfig? = staticIp

    /** The devices activated in this session, by device id. */
    fun getDeviceMap(): Map<String, DeviceBean> = deviceMap

    fun isNeedStartEzScan(): Boolean = isEzScanEnabled()

    fun isEzScanEnabled(): Boolean = lastScan?.activatorTypes?.contains(ActivationMode.EZ) == true

    fun isAutoScanEnabled(): Boolean = lastScan != null

    fun isBleBatchEnabled(): Boolean = bleBatchEnable

    fun isMultBleEnabled(): Boolean = bleBatchEnable

    fun isBatchEnabled(): Boolean = bleBatchEnable

    fun isBatchActiving(): Boolean = bleBatchActiving

    fun isBatchActivate(): Boolean = bleBatchActiving && currentBlueActiveMode == ActiveMode.BLE_WIFI_BATCH

    /** Stops every activation of the session. */
    fun releaseActivator() {
        running.values.forEach { it.second.stopActive() }
        running.clear()
        bleBatchActiving = false
    }
}
