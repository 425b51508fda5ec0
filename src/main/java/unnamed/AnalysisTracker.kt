/*
 * Tracking events, with one parameter, with several, or (the scene construct screen's exposure of
 * an extension condition or action) with none; they go to the host's log plugin.
 */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.log.IThingLogPlugin

object AnalysisTracker {
    @JvmStatic
    fun trackEventParam(eventId: String, key: String, value: Any) {
        PluginManager.service(IThingLogPlugin::class.java)?.event(eventId, mapOf(key to value))
    }

    @JvmStatic
    fun trackEvent(eventId: String, params: Map<String, String>) {
        PluginManager.service(IThingLogPlugin::class.java)?.event(eventId, params)
    }

    const val CONSTRUCT_EXTEND_EXPOSURE = "scene_construct_extend_exposure"

    @JvmStatic
    fun trackExposure() {
        PluginManager.service(IThingLogPlugin::class.java)?.event(CONSTRUCT_EXTEND_EXPOSURE, emptyMap())
    }
}
