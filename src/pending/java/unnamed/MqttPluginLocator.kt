/*
 * Wraps PluginManager's lookup of the IThingMqttPlugin service as a no-argument function, fetching
 * it on every call.
 */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.api.IThingMqttPlugin

/**
 * 工具类: mqttPlugin
 */
internal object MqttPluginLocator : () -> IThingMqttPlugin {
    override fun invoke(): IThingMqttPlugin {
        return PluginManager.service(IThingMqttPlugin::class.java)
    }
}
