/*
 * Counts the scenes that the scene dashboard shows: it keeps the lists last bound to the
 * dashboard and, while the dashboard is on screen, reports each scene once per showing
 * (recommended ones through RecommendExposureReporter, the home's own as a dashboard exposure
 * event). Hiding the dashboard ends the showing, so the next one reports its scenes again.
 */
package com.calverex.smart.scene.home.exposure

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.log.IThingLogPlugin
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import unnamed.RecommendExposureReporter

class SceneExposureTracker private constructor() {

    private var recommendScenes: List<RecommendScene>? = null
    private var normalScenes: List<NormalScene>? = null
    private var shown = false
    private val reported = HashSet<String>()

    @Synchronized
    fun updateExposureScenes(recommendScenes: List<RecommendScene>?, normalScenes: List<NormalScene>?) {
        this.recommendScenes = recommendScenes
        this.normalScenes = normalScenes
        if (shown) report()
    }

    @Synchronized
    fun onDashboardShown() {
        shown = true
        report()
    }

    @Synchronized
    fun onDashboardHidden() {
        shown = false
        reported.clear()
    }

    private fun report() {
        recommendScenes?.forEachIndexed { index, scene ->
            if (reported.add("r:${scene.recommendId}")) {
                RecommendExposureReporter.reportExposure(scene, index, SOURCE)
            }
        }
        normalScenes?.forEachIndexed { index, scene ->
            if (reported.add("n:${scene.id}")) {
                PluginManager.service(IThingLogPlugin::class.java)
                    ?.event(EVENT_ID, mapOf("sceneId" to (scene.id ?: ""), "position" to index))
            }
        }
    }

    companion object {
        const val SOURCE = "scene_dashboard"
        const val EVENT_ID = "scene_dashboard_exposure"

        private val tracker by lazy { SceneExposureTracker() }

        @JvmStatic
        fun getInstance(): SceneExposureTracker = tracker
    }
}
