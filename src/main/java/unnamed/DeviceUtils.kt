/* Whether a device of the home's device cache talks over Bluetooth; this phone's device id. */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.api.IThingDevicePlugin

object DeviceUtils {
    val mDeviceId: String
        get() = com.calverex.smart.android.common.utils.PhoneUtil.getDeviceID(ServiceLocator.getApplication())

    fun isBluetoothDevice(devId: String): Boolean =
        PluginManager.service(IThingDevicePlugin::class.java)?.devListCacheManager?.getDev(devId)?.isBluetooth == true
}
