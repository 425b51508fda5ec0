/*
 * The scene home's start step. It keeps the current home's scene list, the one the scene tab lists:
 * it loads the list from the scene SDK once at start, then follows the SDK's scene change flow
 * through SceneChangeCollector (a scene switched on or off has its flag set in the list; one added,
 * removed or edited reloads the list) and its execution delay job flow (each change reloads the
 * list). A failure of either flow is logged by its cancel handler and ends that flow's collection.
 * The work runs on the main thread, in a scope of its own that lives as long as the process.
 */
package com.calverex.smart.scene.home

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.start.AbstractPipeLineRunnable
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.sdk.SceneSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import unnamed.CoroutineLauncher
import unnamed.CoroutineTag
import unnamed.ScopeFactory

class SceneHomePipeLine : AbstractPipeLineRunnable() {

    override fun run() {
        onCreate(ScopeFactory.plus(ScopeFactory.mainScope(), CoroutineTag("SceneHomePipeLine")))
    }

    private fun onCreate(scope: CoroutineScope) {
        L.i(TAG_ON_CREATE, "onCreate")
        scope.refreshSceneList()
        CoroutineLauncher.launch(scope) {
            SceneSdk.sceneChangeFlow()
                .catch { cause -> SceneChangeCancelHandler()(this, cause) }
                .collect(SceneChangeCollector(this, this@SceneHomePipeLine))
        }
        CoroutineLauncher.launch(scope) {
            SceneSdk.executionDelayJobChangeFlow()
                .catch { cause -> DelayJobChangeCancelHandler()(this, cause) }
                .collect { change ->
                    L.i(TAG_ON_CREATE, "delay job change on collect, id: ${change.sceneId}")
                    refreshSceneList()
                }
        }
    }

    /** Loads the current home's scenes from the scene SDK into the list. */
    private fun CoroutineScope.refreshSceneList() {
        CoroutineLauncher.launch(this) { reloadSceneList() }
    }

    /** Sets the switched flag of the listed scene with this id, without reloading the list. */
    private fun CoroutineScope.updateSceneEnabled(sceneId: String, enabled: Boolean) {
        CoroutineLauncher.launch(this) {
            sceneListState.value = sceneListState.value.map { scene ->
                if (scene.id != sceneId) scene else NormalScene().also {
                    it.id = scene.id
                    it.name = scene.name
                    it.displayColor = scene.displayColor
                    it.coverIcon = scene.coverIcon
                    it.isEnabled = enabled
                }
            }
        }
    }

    companion object {
        private const val TAG = "SceneHomePipeLine"
        private const val TAG_ON_CREATE = "SceneHomePipeLineOnCreate"

        private val sceneListState = MutableStateFlow<List<NormalScene>>(emptyList())

        /** The current home's scenes, as the scene tab lists them. */
        @JvmStatic
        val sceneList: StateFlow<List<NormalScene>>
            get() = sceneListState

        /** Loads the current home's scenes from the scene SDK into the list (also a pull on the scene tab). */
        @JvmStatic
        fun reloadSceneList() {
            val homeId = serviceOf<AbsFamilyService>()?.getCurrentHomeId() ?: 0L
            sceneListState.value = SceneSdk.getSceneList(homeId)
            L.i(TAG, "scene list of home $homeId: ${sceneListState.value.size} scenes")
        }

        internal fun updateSceneEnabled(line: SceneHomePipeLine, scope: CoroutineScope, sceneId: String, enabled: Boolean) =
            with(line) { scope.updateSceneEnabled(sceneId, enabled) }

        internal fun refreshSceneList(line: SceneHomePipeLine, scope: CoroutineScope) =
            with(line) { scope.refreshSceneList() }
    }
}
