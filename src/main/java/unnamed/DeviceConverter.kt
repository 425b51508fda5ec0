/*
 * Converts a scanned device (ThingActivatorScanDeviceBean) into what the pairing kit's activators
 * take: its fast-search record (a device that the lightning search can activate), the device
 * record it became (the home's device with its uuid, once activated) and its BLE discovery record
 * (uuid, MAC, type; none without a MAC). Each conversion is kept by the device's uniqueId until
 * forgetDevice.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.LightningSearchBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.android.ble.api.ScanDeviceBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.bean.DeviceBean

object DeviceConverter {
    class SearchDeviceInfo(val lightningSearchBean: LightningSearchBean?)

    class DiscoverData(val scanDeviceBean: ScanDeviceBean?)

    private val searchInfos = HashMap<String, SearchDeviceInfo>()
    private val devices = HashMap<String, DeviceBean>()
    private val discoverData = HashMap<String, DiscoverData>()

    fun toSearchDeviceInfo(bean: ThingActivatorScanDeviceBean): SearchDeviceInfo? {
        val uniqueId = bean.uniqueId ?: return null
        return searchInfos.getOrPut(uniqueId) {
            val lightning = ActiveMode.LIGHTNING in bean.supprotActivatorTypeList
            SearchDeviceInfo(if (lightning) LightningSearchBean(bean.uuid ?: uniqueId) else null)
        }
    }

    fun toDeviceBean(bean: ThingActivatorScanDeviceBean): DeviceBean? {
        val uniqueId = bean.uniqueId ?: return null
        devices[uniqueId]?.let { return it }
        val uuid = bean.uuid ?: uniqueId
        val device = ThingHomeSdk.getDataInstance().devList.firstOrNull { it.uuid == uuid } ?: return null
        devices[uniqueId] = device
        return device
    }

    fun toDiscoverData(bean: ThingActivatorScanDeviceBean): DiscoverData? {
        val uniqueId = bean.uniqueId ?: return null
        return discoverData.getOrPut(uniqueId) {
            DiscoverData(
                bean.address?.let {
                    ScanDeviceBean().apply {
                        uuid = bean.uuid ?: uniqueId
                        address = it
                        deviceType = bean.deviceType
                    }
                },
            )
        }
    }

    fun forgetDevice(uniqueId: String) {
        searchInfos.remove(uniqueId)
        devices.remove(uniqueId)
        discoverData.remove(uniqueId)
    }
}
