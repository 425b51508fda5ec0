/*
 * What the mini-app runtime asks of the host app: its Application; whether the SDK runs against a test cloud
 * (preview or daily, not online) and whether this is a debuggable build; and it takes the mini-app's
 * tracking events, which go to the host's log plugin.
 */
package unnamed

import android.app.Application
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.log.IThingLogPlugin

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
}
