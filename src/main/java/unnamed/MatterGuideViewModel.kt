/*
 * Runs the Matter pairing guide as a series of callbacks. connect() reaches the device from the
 * stored setup payload. onFound and onConnected record what was found, and discoverLogic picks a
 * discoverMode from the connect result. goNextStep then fetches a token and either starts a
 * hand-over pairing or posts the mode to the screen. All steps share mutable state (connectResult,
 * setupPayload, token, selectedGateway, the found and Wi-Fi flags), so setters must run before the
 * calls that read them. Errors from every stage end up as codes in one replayed shared flow, and
 * permission changes republish a list of missing modules.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.viewModelScope
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.inter.IThingMatterOperate
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.listener.IThingMatterThirdPartDeviceActiveExt
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.sdk.api.IThingConnectDeviceCallback
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin
import com.calverex.smart.sdk.api.IThingMatterSupportIntentCallback
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/*
 * The Matter device guide's state: it reaches the device of the scanned payload (connect), decides
 * from the connect result which pairing follows (Wi-Fi, Thread through a gateway, hand-over from
 * another ecosystem), fetches the pairing token, and tells the screen through its live data and
 * flows; it also tracks the Wi-Fi, Bluetooth and Thread states that pairing needs.
 */
class MatterGuideViewModel : BaseViewModel(), HardwareModuleStateListener {

   private var productCode: String? = null

    /**
     * Sets discoverMode to threadSub before opening the list, so goNextStep later posts that mode.
     * Picking a gateway stores it as selectedGateway, which startSupportShare sends as the gateway
     * id. Cancelling reports the code "cancel".
     */
    fun showGatewayList(context: Context) {
        AppLogger3.debug("step ---- showGatewayList", logTag)
        discoverMode = "threadSub"

        ResourceIds.showList(
            context,
            { gatewayId ->
                setSelectedGateway(gatewayId)
                goNextStep()
            },
            { errorCode ->
                // 3054 on a BLE thread sub-device still continues to the next step
                if (errorCode == "3054" && isBleThreadSub()) {
                    AppLogger3.warn("3054 && isBleThreadSub")
                    goNextStep()
                } else {
                    reportError(errorCode)
                }
            },
            { reportError("cancel") }
        )
    }

    /**
     * Cancels the running connect or activation, then stops the active manager. The manager only
     * exists once startSupportShare has run; before that, the safe call skips it.
     */
    fun stopAllAction() {
        AppLogger3.info("step ---- stopAllAction")
        ThingActivatorCoreKit.getMatterOperateManager().cancelActivator()
        activeManager?.stopActive()
    }

    /**
     * Seeds the three permission flags with a fresh read and publishes the list once.
     * onStateChanged only republishes when a state differs from these flags, so this call sets the
     * baseline it compares against.
     */
    fun initPermissions(context: Context) {
        isWifiPermitted =
            ModuleStateUtil.wifiState(context) is HardwareModuleState.Granted
        isBlePermitted =
            ModuleStateUtil.bleState(context) is HardwareModuleState.Granted
        isThreadPermitted =
            ModuleStateUtil.moduleState(
                context,
                ActivatorType.MATTER.type
            ) is HardwareModuleState.Granted
        publishDeviceStates()
    }

    fun isThreadGateway(devId: String?): Boolean {
        // A null or empty id returns false before any lookup, which is why the !! below cannot
        // throw.
        if (TextUtils.isEmpty(devId)) return false

        val config = ActivatorConfig.getDeviceBean(devId!!)
        // An id with no stored config also counts as not a Thread gateway.
        return config?.isThreadGwDev ?: false
    }

    /**
     * With replay set to 1, a collector that subscribes after reportError still receives the most
     * recent code.
     */
    private val errorEvents = MutableSharedFlow<String>(replay = 1)
    private val errorEventsFlow: MutableSharedFlow<String> = errorEvents

    //连接设备后返回的信息
    private var connectResult: ConnectResult? = null

    //流程类型 如matterWifi，matterWifiShare
    private var discoverMode: String? = null

    //支持交接时的授权dialog
    private var matterIntentCallback: IThingMatterSupportIntentCallback? = null

    /**
     * Receives discoverMode from goNextStep when the hand-over path is not taken.
     */
    private val discoverTypeLive = EventLiveData<String>()
    private val discoverTypeData: EventLiveData<String> = discoverTypeLive

    //threadsub类型，需要网关的弹窗
    private val needGatewayLive = EventLiveData<Boolean>()
    private val needGatewayData: EventLiveData<Boolean> = needGatewayLive

    /**
     * Set from outside through setDeviceBean, and also by the activation listener when the
     * hand-over succeeds.
     */
    private var deviceBean: DeviceBean? = null

    private var setupPayload: SetupPayload? = null

    private var gatewayId: String? = null

    /**
     * Keeps the last five published permission lists for collectors that subscribe later.
     */
    private val deviceStatesFlow = MutableSharedFlow<List<ActivationItem>>(replay = 5)
    private val deviceStatesFlowPublic = deviceStatesFlow

    /**
     * The Boolean is true with the filtered network list for a Matter device found over Wi-Fi. It
     * is false with null when the found device is not flagged as a Thing Matter device.
     */
    private val wifiListLive = EventLiveData<Pair<Boolean, List<WiFiScanResult>?>>()
    private val wifiListData: EventLiveData<Pair<Boolean, List<WiFiScanResult>?>> = wifiListLive

    /**
     * Posted true on every onFound, including ON_NETWORK devices.
     */
    private val foundLive = EventLiveData<Boolean>()
    private val foundData: EventLiveData<Boolean> = foundLive

    /**
     * Carries the request that connect builds for the hand-over authorisation dialog. The matching
     * callback is kept in matterIntentCallback.
     */
    private val intentRequestLive = EventLiveData<IntentSenderRequest>()
    val intentRequestData: EventLiveData<IntentSenderRequest> = intentRequestLive

    //是否已发现设备
    private var isDeviceFound = false

    //权限
    private var isWifiPermitted = false
    private var isBlePermitted = false
    private var isThreadPermitted = false

    private var selectedGateway: String? = null
    private var deviceName: String? = null
    private var activeDevId: String? = null

    /**
     * Starts true, and onFound sets it on each find. onConnected only posts the Wi-Fi list while
     * it is true.
     */
    private var matterEnabled  = true
    private var isShareSupported = false

    private var token: String? = null

    private var activeManager: IThingActiveManager? = null

    /**
     * Sixty seconds, used only as the connect builder's timeout; startSupportShare sets its own
     * value.
     */
    private val timeoutMillis = 60_000L

    /**
     * While a device is found, discoverLogic returns early until this is true.
     */
    private var isWifiShow  = false

    private var shouldShowGuide = true

    private val logTag = "MatterGuideViewModel"

    // What the screen fills in: the Wi-Fi network chosen, the gateway's kind, where the page was
    // opened from and whether from a scanned code.
    var ssid: String? = null
    var password: String? = null
    var gatewayType: String? = null
    var sourceFrom: String? = null
    var isFromQrCode = true

    /** A gateway that the page pairs through must be reachable on the local network. */
    fun isLocalOnlineMatterGateway(gatewayId: String?): Boolean =
        !TextUtils.isEmpty(gatewayId) && com.calverex.sdk.matter.business.ModuleBusiness.INSTANCE.isLocalOnline(gatewayId)

    /**
     * Setting this to true and then calling discoverLogic again lets a found device continue past
     * the early return.
     */
    fun setWifiShow(value: Boolean) {
        isWifiShow = value
    }

    fun setShouldShowGuide(show: Boolean) {
        shouldShowGuide = show
    }

    // 公开的 getter 和 setter
    fun setConnectResult(result: ConnectResult?) {
        this.connectResult = result
    }

    fun setGatewayId(id: String?) {
        this.gatewayId = id
    }

    fun setSelectedGateway(gateway: String?) {
        this.selectedGateway = gateway
    }

    fun setSetupPayload(payload: SetupPayload?) {
        this.setupPayload = payload
    }

    fun setDeviceBean(bean: DeviceBean?) {
        this.deviceBean = bean
    }

    fun setDeviceFound(found: Boolean) {
        this.isDeviceFound = found
    }

    fun setProductCode(code: String?) {
        this.productCode = code
    }

    fun setActiveDevId(id: String?) {
        this.activeDevId = id
    }

    fun setDeviceName(name: String?) {
        this.deviceName = name
    }

    fun setMatterEnabled(enabled: Boolean) {
        matterEnabled = enabled
    }

    fun setShareSupported(supported: Boolean) {
        isShareSupported = supported
    }

    fun setToken(token: String?) {
        this.token = token
    }



    fun getErrorEventsFlow(): MutableSharedFlow<String> = errorEventsFlow

    fun getDiscoverTypeLive(): EventLiveData<String> = discoverTypeData

    fun getNeedGatewayLive(): EventLiveData<Boolean> = needGatewayData

    fun getDeviceBean(): DeviceBean? = deviceBean

    fun getSetupPayload(): SetupPayload? = setupPayload

    fun getGatewayId(): String? = gatewayId

    fun getDeviceStatesFlow(): MutableSharedFlow<List<ActivationItem>> = deviceStatesFlowPublic

    fun getWifiListLive(): EventLiveData<Pair<Boolean, List<WiFiScanResult>?>> = wifiListData

    // 公开的 getter
    fun getFoundLive(): EventLiveData<Boolean> = foundData

    fun getDiscoverMode(): String? = discoverMode

    fun getIntentCallback(): IThingMatterSupportIntentCallback? = matterIntentCallback

    fun getSelectedGateway(): String? = selectedGateway

    fun getProductCode(): String? = productCode

    fun getConnectResult(): ConnectResult? = connectResult

    fun getDeviceName(): String? = deviceName

    fun getActiveDevId(): String? = activeDevId

    fun isMatterEnabled(): Boolean = matterEnabled

    fun isShareSupported(): Boolean =     isShareSupported

    fun isDeviceFound(): Boolean  = isDeviceFound

    fun getToken(): String? = token

    /**
     * Queried on every call rather than cached. It decides both whether the Thread entry is listed
     * and whether Thread state events are handled.
     */
    private fun isThreadGatewaySupported() = ModuleStateUtil.isModuleSupported(ActivatorType.MATTER.type)

    private fun isBleThreadSub(): Boolean =
        connectResult?.featureInfo?.isFlagValueEnable(3) == true

    /**
     * Collects only the modules not yet granted, in the order BLE (102), Wi-Fi (101), Thread
     * (100). The Thread entry appears only when Thread gateways are supported. For example, with
     * Wi-Fi granted, BLE denied and Thread supported but denied, the list is [102, 100]. With
     * everything granted, an empty list is emitted.
     */
    private fun publishDeviceStates() {
        val list = mutableListOf<ActivationItem>()

        if (!isBlePermitted) {
            list.add(
                ActivationItem(
                    102,
                    PermissionRes.bleTitle,
                    PermissionRes.bleIcon
                )
            )
        }

        if (!isWifiPermitted) {
            list.add(
                ActivationItem(
                    101,
                    PermissionRes.wifiTitle,
                    PermissionRes.wifiIcon
                )
            )
        }

        if (isThreadGatewaySupported() && !isThreadPermitted) {
            list.add(
                ActivationItem(
                    100,
                    PermissionRes.threadTitle,
                    PermissionRes.threadIcon
                )
            )
        }

        // emit suspends, so it runs in viewModelScope; each call emits a new list.
        viewModelScope.launch {
            deviceStatesFlow.emit(list)
        }
    }


    /**
     * Builds the hand-over request from state gathered earlier: the token from fetchToken, the
     * stored connect result and payload, the name, the product code and the selected gateway. It
     * runs only from goNextStep, after the token has arrived.
     */
    private fun startSupportShare() {
        AppLogger3.info("startMatterSupportShare")
        // Stored so that stopAllAction can stop it later.
        activeManager = ThingActivatorCoreKit.getActiveManager().d()

        val provisioningParams = ActiveRequestBuilder()
        provisioningParams.setActiveMode(ActiveMode.MATTER)
        provisioningParams.setSpaceId(ActivatorConfig.getSpaceId())
        provisioningParams.setToken(token)

        provisioningParams.setConnectResult(connectResult)
        provisioningParams.setSetupPayload(setupPayload)
        provisioningParams.setDeviceName(deviceName)
        provisioningParams.setProductCode(productCode)

        provisioningParams.setGatewayId(selectedGateway)

        provisioningParams.setTimeout(120L)
        // Of the overridden callbacks, only d reports an error, using the error bean's code or
        // "startSupportShare" as a fallback. onActiveSuccess stores the device bean, e only logs,
        // and the rest do nothing.
        provisioningParams.setActiveListener(object : IThingMatterThirdPartDeviceActiveExt {
            override fun a(devId: String) {
            }

            override fun onDeviceStateChanged(stateEnum: MatterDeviceState) {
            }

            override fun c(devId: String) {
            }

            override fun d(errorBean: ThingDeviceActiveErrorBean) {
                AppLogger3.alert("matter support, onActiveError:${errorBean.id}, ${errorBean.errMsg}")
                reportError(errorBean.errCode ?: "startSupportShare")
            }

            override fun e(limitBean: ThingDeviceActiveLimitBean) {
                AppLogger3.warn("matter support, onActiveLimited:$limitBean")
            }

            override fun onActiveSuccess(deviceBean: DeviceBean) {
                AppLogger3.info("matter support, onActiveSuccess: ${deviceBean.devId}")
                setDeviceBean(deviceBean)
            }

            override fun onDeviceAttestationFailed(
                deviceControllerPtr: Long,
                devicePtr: Long,
                errorCode: Int
            ) {
                // continue pairing
                PluginManager.service(IThingMatterDevicePlugin::class.java)
                    .matterDevActivatorInstance
                    .continueCommissioningDevice(
                        deviceControllerPtr,
                        devicePtr,
                        true
                    )
            }
        })
        // The safe call skips this if the manager obtained above is null.
        activeManager?.e(provisioningParams)

    }

    /**
     * Needs setupPayload to be set first; without it, it logs and returns without reporting an
     * error. The result arrives through onFound, onConnected or onError.
     */
    fun connect() {
        MatterLog.info("step ---- connect ")
        if (setupPayload == null) {
            MatterLog.error("setUpPayload is null")
            return
        }
        val matterOperateManager: IThingMatterOperate = ThingActivatorCoreKit.getMatterOperateManager()
        val builder = ConnectDeviceBuilder()
        builder.setSpaceId(ActivatorConfig.getSpaceId())
        builder.setSetupPayload(setupPayload!!)
        builder.setTimeout(timeoutMillis)
        // Keeps the callback for whoever answers the dialog and hands the intent to the screen as
        // an IntentSenderRequest.
        builder.setMatterSupportIntent { result, callback ->
            matterIntentCallback = callback
            val request = IntentSenderRequest.Builder(result).build()
            intentRequestLive.postValue(request)
        }
        builder.setConnectCallback(object : IThingConnectDeviceCallback {
            override fun onConnected(connectResult: ConnectResult?) {
                // A missing result or discovery type returns here without storing a result or
                // calling reportError.
                if (connectResult == null || connectResult.discoveryType == null) {
                    AppLogger3.error("onDiscovered discoveryResult == null !!!", logTag)
                    return
                }
                AppLogger3.debug("onConnected: -- $connectResult", logTag)
                setConnectResult(connectResult)
                val typeEnum = connectResult.typeEnum
                // ON_NETWORK devices skip the Wi-Fi list and go straight to discoverLogic.
                if (typeEnum != null && typeEnum == MatterDeviceTypeEnum.ON_NETWORK) {
                    discoverLogic()
                    return
                }
                AppLogger3.info("--- onMatterDeviceAvailableWiFiList : ${connectResult.wiFiScanResultList}")
                // Networks with an empty SSID are dropped before posting.
                val list = connectResult.wiFiScanResultList
                    .filter { !TextUtils.isEmpty(it.ssid) }
                    .toMutableList()
                // Posts only if onFound already marked a Thing Matter Wi-Fi device, since only
                // then are both flags true.
                if (isMatterEnabled() && isDeviceFound()) {
                    AppLogger3.info("--- onMatterDeviceAvailableWiFiList : $list")
                    wifiListLive.postValue(Pair(true, list))
                }
                discoverLogic()
            }

            override fun onError(errorCode: String?, errorMsg: String?) {
                reportError(errorCode ?: "startDiscover")
            }

            // Traced cases: a Thing Matter Wi-Fi device sets matterEnabled and found to true. A
            // Thing Matter device of another type sets only matterEnabled. A device that is not
            // Thing Matter sets matterEnabled false, found true, and posts (false, null).
            override fun onFound(isThingMatter: Boolean, deviceType: MatterDeviceTypeEnum?) {
                MatterLog.info("discoverDevice onFound: isThingMatter = $isThingMatter , deviceType = $deviceType")
                foundLive.postValue(true)
                if (deviceType != null && deviceType == MatterDeviceTypeEnum.ON_NETWORK) {
                    return
                }
                if (isThingMatter) {
                    setMatterEnabled(true)
                    if (deviceType == MatterDeviceTypeEnum.WIFI) {
                        setDeviceFound(true)
                    }
                } else {
                    setMatterEnabled(false)
                    setDeviceFound(true)
                    wifiListLive.postValue(Pair(false, null))
                }
            }
        })
        matterOperateManager.connectDevice(builder)
    }

    /**
     * Maps the stored connect result to a discoverMode. BLE with Thread gives a gateway prompt if
     * gwId is empty, otherwise threadSub. BLE with any other type gives matterWifi. MDNS with
     * Thread gives threadSubShare, MDNS with Wi-Fi gives matterWifiShare, and MDNS with any other
     * type gives threadGateway. Any other discovery type reports "startDiscover".
     */
    fun discoverLogic() {
        MatterLog.info("discoverLogic")
        val result = connectResult
        if (result == null) {
            MatterLog.error("discoverResult == null !!!")
            return
        }
        // A found device waits here until setWifiShow(true) and a later call; a device not yet
        // found goes on at once.
        if (isDeviceFound) {
            val wifiShow = isWifiShow
            if (!wifiShow) {
                MatterLog.info("current isWifiShow = $wifiShow")
                return
            }
        }
        when (result.discoveryType) {
            ConnectResult.DiscoveryType.BLE -> {
                if (result.typeEnum == MatterDeviceTypeEnum.THREAD) {
                    AppLogger3.debug("discover --- is Thread sub type ", logTag)
                    if (TextUtils.isEmpty(result.gwId)) {
                        // discoverMode is left unchanged here; showGatewayList sets threadSub when
                        // a gateway is then picked.
                        needGatewayLive.postValue(true)
                    } else {
                        discoverMode = "threadSub"
                        goNextStep()
                    }
                } else {
                    AppLogger3.debug("discover --- is matterWifi type ", logTag)
                    discoverMode = "matterWifi"
                    goNextStep()
                }
            }
            ConnectResult.DiscoveryType.MDNS -> {
                when (result.typeEnum) {
                    MatterDeviceTypeEnum.THREAD -> {
                        AppLogger3.debug("discover share --- is Thread sub type ", logTag)
                        discoverMode = "threadSubShare"
                        goNextStep()
                    }
                    MatterDeviceTypeEnum.WIFI -> {
                        AppLogger3.debug("discover share --- is matterWifi type ", logTag)
                        discoverMode = "matterWifiShare"
                        goNextStep()
                    }
                    else -> {
                        AppLogger3.debug("discover --- is Thread gateway type ", logTag)
                        discoverMode = "threadGateway"
                        goNextStep()
                    }
                }
            }
            else -> reportError("startDiscover")
        }
    }


    /**
     * Every path needs a token first. If fetchToken fails, it reports "getToken" and neither
     * branch below runs.
     */
    private fun goNextStep() {
        AppLogger3.debug("step --- goNextStep", logTag)
        fetchToken {
            val info = connectResult?.featureInfo
            // When config 0 of the feature info is enabled, pairing goes on in the hand-over flow.
            // Otherwise, including when there is no feature info, the screen receives the mode.
            if (info != null && info.isConfigEnable(0) ) {

                startSupportShare()
            } else {
                discoverTypeLive.postValue(discoverMode)
            }
        }
    }

    /**
     * The request uses the current space id. onToken runs only on success and after setToken, so
     * startSupportShare always sees the new token.
     */
    private fun fetchToken(onToken: () -> Unit) {
        val config = ActivatorConfig.getSpaceId()

        ThingActivatorCoreKit.getCommonBizOpt().K0(
            config,
            object : IResultResponse<String> {
                override fun onError(code: String?, message: String?) {
                    reportError("getToken")
                }

                override fun onSuccess(result: String) {
                    setToken(result)
                    onToken()
                }
            }
        )
    }

    /**
     * Each call logs the code and emits it on the replayed flow. Codes are either SDK error codes
     * or fixed tags such as "cancel", "getToken", "startDiscover" and "startSupportShare".
     */
    fun reportError(code: String) {
        AppLogger3.error("errorcode = $code", logTag)
        viewModelScope.launch {
            errorEvents.emit(code)
        }


    }

    /**
     * Module types 101, 102 and 100 match the Wi-Fi, BLE and Thread entries that
     * publishDeviceStates builds. Other types are ignored, and Thread events are ignored when
     * Thread gateways are unsupported.
     */
    override fun onStateChanged(state: HardwareModuleState) {
        val type = state.getModuleType()
        val isGranted = state is HardwareModuleState.Granted

        AppLogger3.verbose(
            "onHardwareModuleStateChanged : moduleType = $type , isGrant = $isGranted",
            logTag
        )
        when {
            // For example, a Wi-Fi Granted event while isWifiPermitted is false sets it true and
            // republishes without the Wi-Fi entry; a repeated identical event changes nothing.
            state.getModuleType() == 101 && isWifiPermitted != isGranted -> {
                isWifiPermitted = isGranted
                publishDeviceStates()
            }
            state.getModuleType() == 102 && isBlePermitted != isGranted -> {
                isBlePermitted = isGranted
                publishDeviceStates()
            }
            state.getModuleType() == 100 && isThreadGatewaySupported()
                    && isThreadPermitted != isGranted -> {
                isThreadPermitted = isGranted
                publishDeviceStates()
            }
        }
    }
}
