/*
 * Tracking events with one parameter; they go to the host's log plugin.
 */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.log.IThingLogPlugin

object AnalysisTracker {
    @JvmStatic
    fun trackEventParam(eventId: String, key: String, value: Any) {
        PluginManager.service(IThingLogPlugin::class.java)?.event(eventId, mapOf(key to value))
    }
}
