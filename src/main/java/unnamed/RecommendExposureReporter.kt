/*
 * Reports that a recommended scene was shown to the user: one analytics event through the log
 * plugin, with the recommendation's id, its position in the list and the page it was shown on.
 */
package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.log.IThingLogPlugin
import com.calverex.smart.scene.model.RecommendScene

object RecommendExposureReporter {
    const val EVENT_ID = "scene_recommend_exposure"

    @JvmStatic
    fun reportExposure(scene: RecommendScene, position: Int, source: String?) {
        PluginManager.service(IThingLogPlugin::class.java)?.event(
            EVENT_ID,
            mapOf("recommendId" to (scene.recommendId ?: ""), "position" to position, "source" to (source ?: ""))
        )
    }
}
