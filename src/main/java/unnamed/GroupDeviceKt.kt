/*
 * Derives group attributes for a GroupBuilder: a numeric group type from the device's
 * connectivity, and a map of identifiers, category and outcome fields.
 */
package unnamed

import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.home.sdk.ThingHomeSdk

/** Maps the device's network type to a group type code. */
fun GroupBuilder.deviceTypeOf(): Int {

    // An unknown devId yields 0, the same as an unmatched device.
    val device = ThingHomeSdk.getDataInstance()
        .getDeviceBean(devId)
        ?: return 0

    val deviceExtCap = ThingOSDevice.getDeviceExtCap()

    // The first match wins, so a device that is both SIG mesh and BLE-group capable gets 3, not 9.
    return when {
        device.isZigBeeSubDev() || device.is433SubDev() -> 2
        device.isSigMesh() -> 3
        device.isBleMesh() -> 1
        device.isBeacon() -> 4
        device.isThreadSubDev() -> 6
        deviceExtCap?.supportBleGroup(device) == true -> 9
        else -> 0
    }
}

fun GroupBuilder.buildReportParams(result: Boolean) {
    val reportParams: HashMap<String, Any> = HashMap()
    reportParams["devId"] = devId
    reportParams["groupId"] = groupId
    reportParams["pid"] = productId
    ThingHomeSdk.getDataInstance()
        .getDeviceBean(devId)?.let {
            reportParams["category"] = it.getCategory()
            reportParams["categoryCode"] = it.getCategoryCode()
        }

    reportParams["result"] = if (result) 1 else 0
    // A groupId of zero or below means no group yet, so values come from the device; otherwise
    // from the stored group, falling back to false and 0.
    if (groupId <= 0L) {
        reportParams["standard"] = ThingHomeSdk.getDataInstance()
            .getDeviceBean(devId)
            ?.productBean?.isSupportSGroup == true
        reportParams["groupType"] = deviceTypeOf()
    } else {
        reportParams["standard"] = ThingHomeSdk.getDataInstance()
            .getGroupBean(groupId)
            ?.isStandard == true
        reportParams["groupType"] = ThingHomeSdk.getDataInstance()
            .getGroupBean(groupId)?.groupType ?: 0
    }
}
