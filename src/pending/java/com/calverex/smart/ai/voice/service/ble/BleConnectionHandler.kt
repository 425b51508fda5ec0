/*
 * Tracks which BLE-only earphone devices are online and reports each change to a single Callback.
 * scanDevices, reached through refreshDeviceList, filters the home's cached device list. For each
 * match it starts a status listener with startMonitoring and reports devices that are already
 * BLE-online. connectDevice does the same for one id, or else asks the BLE service to connect.
 * Listener status changes and DeviceUpdateEvent add/remove events keep onlineDevIds and devices in
 * step. setCallback should come first, since it also registers for bus events; reports made while
 * callback is null are dropped but still recorded in onlineDevIds.
 */
package com.calverex.smart.ai.voice.service.ble

import com.calverex.sdk.os.ThingOSBLE
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import org.json.JSONObject
import unnamed.DeviceUpdateEvent

internal class BleConnectionHandler {

    /**
     * Invoked from the SDK status listener, from scans, from connectDevice and from
     * DeviceUpdateEvent handling.
     */
    interface Callback {
        fun onDeviceOffline(devId: String)
        fun onDeviceOnline(devId: String)
    }

    private var callback: Callback? = null
    /**
     * add returning false is used by scan and connect to suppress a second onDeviceOnline for an
     * id already known online.
     */
    private val onlineDevIds = CopyOnWriteArraySet<String>()
    /**
     * Holds one SDK device instance per monitored id; a key's presence makes startMonitoring
     * return early and stopMonitoring a no-op for unknown ids.
     */
    private val devices = ConcurrentHashMap<String, IThingDevice>()

    private fun startMonitoring(devId: String) {
        // Already monitored: return so no second listener is registered for the same id.
        if (devices.containsKey(devId)) return

        val device = ThingHomeSdk.newDeviceInstance(devId)
        device.registerDevListener(object : IDevListener {

            override fun onDpUpdate(devId: String?, dpStr: String?) {}

            override fun onRemoved(devId: String?) {
                L.i("AI_VoiceSvc_BLE", "onRemoved: $devId")
            }

            override fun onStatusChanged(devId: String?, online: Boolean) {
                // A null id gives nothing to key the online set on.
                if (devId == null) return
                L.i("AI_VoiceSvc_BLE", "onStatusChanged: devId=$devId online=$online")
                // Unlike scan and connect, this path calls back on every event, so repeated online
                // events give repeated onDeviceOnline calls.
                if (online) {
                    onlineDevIds.add(devId)
                    callback?.onDeviceOnline(devId)
                } else {
                    onlineDevIds.remove(devId)
                    callback?.onDeviceOffline(devId)
                }
            }

            override fun onNetworkStatusChanged(devId: String?, status: Boolean) {}

            override fun onDevInfoUpdate(devId: String?) {
            }
        })
        devices[devId] = device
    }

    // Reads "product_type" from the product's config metadata and checks it against the whitelist
    private fun isSupportedProductType(deviceBean: DeviceBean): Boolean {
        return try {
            // A missing product ref, metas map or key yields null and returns false; with meta
            // {"product_type":"pro_version"} the result is true, while an absent product_type
            // becomes "" and fails, and malformed JSON throws into the catch.
            val meta = deviceBean.productRefBean?.configMetas?.get("tyabiw4jrd")?.toString()
            val productType = JSONObject(meta ?: return false).optString("product_type", "")
            productType in productTypeWhitelist
        } catch (e: Exception) {
            L.w("AI_VoiceSvc_BLE", "Failed to parse configMetas for ${deviceBean.devId}: ${e.message}")
            false
        }
    }

    private fun stopMonitoring(devId: String) {
        // Removing first means a repeated call for the same id returns here.
        val device = devices.remove(devId) ?: return

        // Unregister listener and release SDK resources
        try {
            device.unRegisterDevListener()
            device.onDestroy()
        } catch (e: Exception) {
            L.w("AI_VoiceSvc_BLE", "Error destroying device $devId: ${e.message}")
        }
    }

    private fun scanDevices() {
        try {
            // A null list is treated as empty, so the scan reports zero devices.
            val allDevRespBeanList = ThingHomeSdk.getDataInstance().devRespBeanList ?: emptyList()
            val toAdd = allDevRespBeanList.asSequence()
                .mapNotNull { ThingHomeSdk.getDataInstance().getDeviceBean(it.devId) }
                .filter {
                    // Keeps single-BLE devices whose product reports no Wi-Fi; a missing
                    // productBean counts as having Wi-Fi and is excluded.
                    it.isSingleBle && !(it.productBean?.hasWifi() ?: true)
                }
                .filter {
                    it.deviceCategory == "ej"
                }
                .filter { isSupportedProductType(it) }
                .map { it.devId }
                .toList()

            L.i("AI_VoiceSvc_BLE", "Found ${toAdd.size} AI earphone devices to monitor")

            // Monitoring starts before the online check so later status changes are caught.
            toAdd.forEach { curId ->
                startMonitoring(curId)
                val deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(curId)
                if (deviceBean?.getCommunicationOnline(CommunicationEnum.BLE) == true) {
                    L.i("AI_VoiceSvc_BLE", "Device $curId already online at init $onlineDevIds curId $curId")
                    if (onlineDevIds.add(curId)) callback?.onDeviceOnline(curId)
                }
            }
        } catch (e: Exception) {
            L.e("AI_VoiceSvc_BLE", "Error scanning BLE devices: ${e.message}")
        }
    }

    fun connectDevice(devId: String) {
        // Runs before the bean lookup, so the id is watched even when its bean is missing.
        startMonitoring(devId)
        val deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId)
        if (deviceBean == null) {
            L.w("AI_VoiceSvc_BLE", "DeviceBean not found: $devId")
            return
        }
        if (deviceBean.getCommunicationOnline(CommunicationEnum.BLE)) {
            L.i("AI_VoiceSvc_BLE", "Device $devId already online (active connect)")
            if (onlineDevIds.add(devId)) callback?.onDeviceOnline(devId)
            return
        }
        L.i("AI_VoiceSvc_BLE", "Actively connecting BLE device: $devId")
        // After requesting the connection, any resulting online state is reported through
        // onStatusChanged, not here.
        ThingOSBLE.connectService().addContinuousConnectDevice(devId)
        ThingOSBLE.manager().connectBleDevice(
            arrayListOf(
                BleConnectBuilder().setDevId(devId).setDirectConnect(true)
            )
        )
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
        // Registration lets the event bus deliver DeviceUpdateEvent to onEventMainThread.
        ThingBaseSdk.getEventBus().register(this)
    }

    /**
     * Reflects only transitions this handler has seen, not a fresh SDK query.
     */
    fun isDeviceOnline(devId: String): Boolean = onlineDevIds.contains(devId)

    fun refreshDeviceList() {
        L.i("AI_VoiceSvc_BLE", "Refreshing BLE device list")
        scanDevices()
    }

    @Suppress("unused")
    fun onEventMainThread(event: DeviceUpdateEvent) {
        val devId = event.devId ?: return
        val mode = event.mode
        L.i("AI_VoiceSvc_BLE", "DeviceUpdateEvent: devId=$devId mode=$mode")

        when (mode) {
            // Mode 0 checks single-BLE and product type but not the category or Wi-Fi filters used
            // by scanDevices; modes other than 0 and 1 are ignored.
            0 -> {
                val deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(devId) ?: return
                if (!deviceBean.isSingleBle) return
                if (!isSupportedProductType(deviceBean)) return

                L.i("AI_VoiceSvc_BLE", "New AI earphone added: $devId, start monitoring")
                startMonitoring(devId)

                if (deviceBean.getCommunicationOnline(CommunicationEnum.BLE)) {
                    onlineDevIds.add(devId)
                    callback?.onDeviceOnline(devId)
                }
            }

            1 -> {
                L.i("AI_VoiceSvc_BLE", "Device removed: $devId, cleaning up")
                stopMonitoring(devId)
                // Offline is reported only when the id was in the online set.
                if (onlineDevIds.remove(devId)) callback?.onDeviceOffline(devId)
            }
        }
    }

    companion object {
        /**
         * Only product_type values in this set pass isSupportedProductType.
         */
        private val productTypeWhitelist = setOf("pro_version")
    }
}
