/*
 * An adapter of scanned devices that hands out the devices it shows (the scan-device sheet lists
 * them).
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean

interface DeviceAdapter {
    fun currentDevices(): List<ThingActivatorScanDeviceBean>
}
