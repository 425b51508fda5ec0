/*
 * Chooses how a scanned device should be activated and starts that activation. realActiveDevice
 * picks a mode from the device's supported types and the incoming request builder, then fills the
 * builder with credentials, static IP settings, gateway id, the 4G-first flag, timeout and
 * interval. Next it either starts one device or gathers every listed bean that supports the chosen
 * mode into one batch. It then hands the affected beans to ISearchDeviceListView. gatewayId and
 * currentDevId are read when the gateway id is set, and allStarting gates notifyDualModeDevices.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.utils.isSupport4GActive
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.sdk.bean.DeviceBean

// Starts activation for scanned devices in the matching mode and updates the search result list.
class ActiveDevicePresenter(
    private val context: Context,
    private val activatorController: ActivatorController,
    private val listView: ISearchDeviceListView,
    private val bleWifi4gFirstTag: String,
    private val logPrefix: String,
    bridgeId: String?
) {

    private var batchFlag = false

    /**
     * notifyDualModeDevices returns immediately while this is false.
     */
    private var allStarting = false

    /**
     * Sent as the gateway id only when the final mode is MATTER_DISCOVERY.
     */
    private var currentDevId: String? = null

    private var device: DeviceBean? = null

    /**
     * Starts as the bridge id, possibly null, and is sent as the gateway id for every mode except
     * MATTER_DISCOVERY.
     */
    private var gatewayId: String? = bridgeId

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
        val should4GFirst = needs4GActive(bean)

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
        logDebug("realActiveDevice begin uniqueId=$uniqueId support4G=${bean.scanDeviceBean.isSupport4GActive} should4GFirst=$should4GFirst builderMode=${setupRequest.getActiveMode()} selectedMode=${currentMode} ssidEmpty=${TextUtils.isEmpty(listView.g2())}")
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
                    .setSsid(listView.g2())
                    .setPassword(listView.A2())
            }
            Logger6.i("Static IP BLE mode: isWireless=${endSetting.isWireless}, currentMode=$currentMode")
        } else {
            // With no SSID, MULT_MODE becomes MULT_BLE unless the device goes 4G first. For
            // example, an empty SSID with should4GFirst false turns MULT_MODE into MULT_BLE.
            if (TextUtils.isEmpty(listView.g2())) {
                if (currentMode == ActiveMode.MULT_MODE) {
                    if (!should4GFirst) {
                        currentMode = ActiveMode.MULT_BLE
                    }
                }
            } else {
                //存在wifi
                setupRequest
                    .setSsid(listView.g2())
                    .setPassword(listView.A2())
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
            .setInterval(ActivatorConfig.instance.configInterval())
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
                listView.a(supprotModeBeans)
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
                listView.a(supprotModeBeans)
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
                listView.a(arrayListOf(bean))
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
                listView.d2(currentSupport, timeout.toInt())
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
                listView.d2(currentSupport, timeout.toInt())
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
                listView.d2(currentSupport, setupRequest.getTimeout().toInt())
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
                // BatchActiveRequest instead of the controller's startActive.
                if (activatorController.isBleBatchEnabled()) {
                    resumeActiveDevices(
                        ActiveMode.BLE_WIFI_BATCH,
                        BatchActiveRequest(scanDeviceBeans)
                    )
                } else {
                    activatorController.startActive(setupRequest)
                }
                listView.a(mutIds)
            }

            ActiveMode.MULT_BLE -> {
                // Same pattern as BLE_WIFI_BATCH, but only activatable multi-mode devices are
                // used, and the gate is isMultBleEnabled.
                val mutIds = getActivatableMultiModeDevices()

                if (mutIds.isEmpty()) return
                val scanDeviceBeans = mutableListOf<ThingActivatorScanDeviceBean>()
                for (element in mutIds) {
                    element.selectedActiveModeEnum = ActiveMode.MULT_BLE
                    scanDeviceBeans.add(element.scanDeviceBean)
                }
                Logger6.i("startActive MULT_BLE  scanDeviceList  ${scanDeviceBeans.size}")
                setupRequest.setBatchDeviceList(scanDeviceBeans)
                if (activatorController.isMultBleEnabled()) {
                    resumeActiveDevices(ActiveMode.MULT_BLE, BatchActiveRequest(scanDeviceBeans))
                } else {
                    activatorController.startActive(setupRequest)
                }
                listView.a(mutIds)
            }

            ActiveMode.BLE_WIFI_NEXT -> {
                activatorController.startActive(setupRequest)
                bean.selectedActiveModeEnum = currentMode
                // This mode reports through Z1 rather than the a call the other branches use.
                listView.Z1(arrayListOf(bean))
            }

            else -> {
                // Any other mode starts the single device without tagging the bean with the
                // selected mode.
                activatorController.startActive(setupRequest)
                listView.a(arrayListOf(bean))
            }
        }
    }

    private var pendingIds = setOf<String>()

    class ActivatorException(msg: String = "") : Exception()

    // Hands devices in add state that still need Wi-Fi and cannot take the 4G route to the list as dual-mode devices
    private fun notifyDualModeDevices(logTag: String) {
        // Does nothing until allStarting is true.
        if (!allStarting) return
        // Keeps only devices still in add state that need Wi-Fi and cannot activate over 4G. For
        // example, a device in add state that can take the 4G route is left out.
        val currentList = listView.a1().filter {
            it.deviceState == DeviceState.DEVICE_ADD_STATE && it.isNeedWifiDevice && !canActivate4G(it)
        }
        if (currentList.isNotEmpty()) {
            logDebug("$logPrefix $logTag dualMode count=${currentList.size}")
            listView.m2(currentList)
        }
    }
}
