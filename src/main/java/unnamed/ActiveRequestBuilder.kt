/*
 * Collects what one activation request needs before the activator model starts it: the mode, the
 * scanned device (or its Bluetooth scan record) or the batch of devices, the home Wi-Fi, the gateway
 * (or home gateway), the time limit and interval,
 * the mesh network for mesh devices, extra parameters, and for the active manager the pairing token
 * and the listener of the devices' answers. Built empty, from a batch of scanned
 * devices, or for one paused device (its uuid, optionally with the Wi-Fi the user then entered).
 */
package unnamed

import android.content.Context
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.sdk.bean.BlueMeshBean
import com.calverex.smart.sdk.bean.SigMeshBean

class ActiveRequestBuilder() {
    private var activeMode: ActiveMode? = null
    private var timeout: Long = 120L
    private var extParams: Map<String, Any>? = null
    var context: Context? = null
        private set
    var uuid: String? = null
        private set
    var ssid: String? = null
        private set
    var password: String? = null
        private set
    var gwId: String? = null
        private set
    var token: String? = null
        private set
    var activeListener: IThingDeviceActiveListener? = null
        private set
    var interval: Long = 0L
        private set
    var priorBindPid: String? = null
        private set
    var staticIpConfig: StaticIpConfig? = null
        private set
    var sigMeshBean: SigMeshBean? = null
        private set
    var blueMeshBean: BlueMeshBean? = null
        private set
    var scanDevice: ThingActivatorScanDeviceBean? = null
        private set
    /** A Matter hand-over: the space, the reached device, its payload, name, product and gateway. */
    var spaceId: Long = 0L
        private set
    var connectResult: com.calverex.smart.sdk.bean.ConnectResult? = null
        private set
    var setupPayload: com.calverex.sdk.matter.activator.SetupPayload? = null
        private set
    var deviceName: String? = null
        private set
    var productCode: String? = null
        private set
    /** The devices of a batch, or the one scanned device when no batch was set. */
    var devices: List<ThingActivatorScanDeviceBean> = emptyList()
        get() = field.ifEmpty { listOfNotNull(scanDevice) }
        private set

    constructor(devices: List<ThingActivatorScanDeviceBean>) : this() {
        this.devices = devices
    }

    constructor(uuid: String?) : this() {
        this.uuid = uuid
    }

    constructor(uuid: String?, ssid: String?, password: String?) : this(uuid) {
        this.ssid = ssid
        this.password = password
    }

    fun getActiveMode(): ActiveMode? = activeMode

    fun setActiveMode(mode: ActiveMode?) = apply { activeMode = mode }

    fun getTimeout(): Long = timeout

    fun setTimeout(seconds: Long) = apply { timeout = seconds }

    fun getExtParams(): Map<String, Any>? = extParams

    fun setExtParams(params: Map<String, Any>) = apply { extParams = params }

    fun setContext(context: Context) = apply { this.context = context }

    fun setSsid(ssid: String?) = apply { this.ssid = ssid }

    fun setPassword(password: String?) = apply { this.password = password }

    fun setGwId(gwId: String?) = apply { this.gwId = gwId }

    fun setToken(token: String?) = apply { this.token = token }

    fun setSpaceId(id: Long) = apply { spaceId = id }

    fun setConnectResult(result: com.calverex.smart.sdk.bean.ConnectResult?) = apply { connectResult = result }

    fun setSetupPayload(payload: com.calverex.sdk.matter.activator.SetupPayload?) = apply { setupPayload = payload }

    fun setDeviceName(name: String?) = apply { deviceName = name }

    fun setProductCode(code: String?) = apply { productCode = code }

    fun setGatewayId(id: String?) = setGwId(id)

    fun setActiveListener(listener: IThingDeviceActiveListener) = apply { activeListener = listener }

    fun setInterval(interval: Long) = apply { this.interval = interval }

    fun setPriorBindPid(pid: String?) = apply { priorBindPid = pid }

    fun setStaticIpConfig(config: StaticIpConfig) = apply { staticIpConfig = config }

    fun setSigmeshNetwork(bean: SigMeshBean?) = apply { sigMeshBean = bean }

    fun setCurrentMeshBean(bean: BlueMeshBean?) = apply { blueMeshBean = bean }

    fun setScanDevice(device: ThingActivatorScanDeviceBean?) = apply { scanDevice = device }

    /** The Bluetooth scan record of the device, as the front end handed it. */
    var bleScanDevice: ScanDeviceBean? = null
        private set

    fun setScanDevice(device: ScanDeviceBean?) = apply { bleScanDevice = device }

    /** The home gateway the device activates through. */
    var hgwBean: HgwBean? = null
        private set

    fun setHgwBean(bean: HgwBean?) = apply { hgwBean = bean }

    /** The devices a lightning, mesh or sub-device search found become the batch (when it found any). */
    fun setLightningSearchBeans(list: List<ThingActivatorScanDeviceBean>) = setSearchBeans(list)

    fun setMeshSearchBeans(list: List<ThingActivatorScanDeviceBean>) = setSearchBeans(list)

    fun setSubSearchBeans(list: List<ThingActivatorScanDeviceBean>) = setSearchBeans(list)

    private fun setSearchBeans(list: List<ThingActivatorScanDeviceBean>) = apply { if (list.isNotEmpty()) devices = list }

    fun setScanDeviceList(list: List<ThingActivatorScanDeviceBean>) = apply { devices = list }

    fun setSubDeviceList(list: List<ThingActivatorScanDeviceBean>) = apply { devices = list }

    fun setBatchDeviceList(list: List<ThingActivatorScanDeviceBean>) = apply { devices = list }
}
