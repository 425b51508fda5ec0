/* Whether a device of the home's device cache talks over Bluetooth. */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.api.IThingDevicePlugin

object DeviceUtils {
    fun isBluetoothDevice(devId: String): Boolean =
        PluginManager.service(IThingDevicePlugin::class.java)?.devListCacheManager?.getDev(devId)?.isBluetooth == true
}
