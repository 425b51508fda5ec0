/*
 * Stand-in for the pairing SDK's request to read the Wi-Fi information of a device before it is
 * activated: the time limit in milliseconds, the pairing mode and the scanned device.
 */
package com.calverex.smart.activator.core.kit.bean

import unnamed.ActiveMode

class WifiInfoRequestBean(
    val timeout: Long,
    val activeType: ActiveMode,
    val scanDeviceBean: ThingActivatorScanDeviceBean,
)
