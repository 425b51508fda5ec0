/*
 * What the mini-app runtime asks of the host app: its Application; whether the SDK runs against a test cloud
 * (preview or daily, not online) and whether this is a debuggable build; and it takes the mini-app's
 * tracking events, which go to the host's log plugin; and the devices and groups of the home data
 * that a device panel may be opened for (whether the home holds them, their product and when its
 * texts last changed).
 */
package unnamed

import android.app.Application
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.interior.log.IThingLogPlugin
import com.calverex.smart.sdk.bean.DeviceBean

object SmartApiFacade {
    @JvmStatic
    fun getApplication(): Application = ServiceLocator.getApplication()

    @JvmStatic
    fun isEnvDebug(): Boolean = ThingSdkLauncher.getEnvironment() != SdkEnvironment.ONLINE

    @JvmStatic
    fun isDebugMode(): Boolean = AppContext.isDebug()

    @JvmStatic
    fun event(eventId: String, params: Map<String, Any>) {
        PluginManager.service(IThingLogPlugin::class.java)?.event(eventId, params)
    }

    @JvmStatic
    fun isDeviceEnabled(devId: String?): Boolean = ThingHomeSdk.getDataInstance().getDeviceBean(devId) != null

    @JvmStatic
    fun isDeviceBound(groupId: Long?): Boolean = groupId != null && ThingHomeSdk.getDataInstance().getGroupBean(groupId) != null

    /** The product of the device, else of the group. */
    @JvmStatic
    fun getDeviceString(devId: String?, groupId: Long?): String? =
        ThingHomeSdk.getDataInstance().getDeviceBean(devId)?.productId
            ?: groupId?.let { ThingHomeSdk.getDataInstance().getGroupBean(it)?.productId }

    /** When the texts of that product last changed (a group's, by its first device). */
    @JvmStatic
    fun getDeviceLong(devId: String?, groupId: Long?): Long {
        val data = ThingHomeSdk.getDataInstance()
        val device: DeviceBean? = data.getDeviceBean(devId)
            ?: groupId?.let { data.getGroupBean(it)?.devIds?.firstOrNull() }?.let { data.getDeviceBean(it) }
        return device?.productBean?.i18nTime ?: 0L
    }
}
