/*
 * Reacts to each SceneChangeV1 the flow delivers. emit forwards the value to handleSceneChange,
 * which logs the change's type and id. Then, only while ScopeFactory.isActive reports the scope as
 * active, it calls into SceneHomePipeLine with the stored line and scope. Enable and disable
 * changes set one scene's flag by id, while add, delete and update changes request a list refresh.
 * The scope and line are fixed at construction and shared by every call.
 */
package com.calverex.smart.scene.home

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.scene.model.home.SceneChangeTypeV1
import com.calverex.smart.scene.model.home.SceneChangeV1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ScopeFactory
import unnamed.Tracer

/**
 * Reacts to scene changes while the given scope is still active.
 */
internal class SceneChangeCollector(
    private val scope: CoroutineScope,
    private val line: SceneHomePipeLine
) : FlowCollector<SceneChangeV1> {

    /**
     * Handles one change. It is reached through emit but is also public, so a single change can be
     * passed in directly without a flow.
     */
    suspend fun handleSceneChange(sceneChange: SceneChangeV1): Unit {
        Tracer.trace()
        // The log line comes before the scope check, so changes that arrive after the scope stops
        // being active still appear in the log even though nothing else is done for them.
        L.i(
            "SceneHomePipeLineOnCreate",
            "scene change on collect. ${sceneChange.sceneChangeType.name}, id: ${sceneChange.sceneId}"
        )
        // Example: a SCENE_ENABLE change for scene id X leads to updateSceneEnabled(line, scope,
        // X, true), and a SCENE_DISABLE change for the same id passes false instead.
        when (sceneChange.sceneChangeType) {
            // Every branch repeats the isActive check, so no SceneHomePipeLine call is started
            // with a scope that ScopeFactory reports as inactive at the moment the change is
            // handled.
            SceneChangeTypeV1.SCENE_DISABLE -> if (ScopeFactory.isActive(scope)) {
                SceneHomePipeLine.updateSceneEnabled(line, scope, sceneChange.sceneId, false)
            }

            SceneChangeTypeV1.SCENE_ENABLE -> if (ScopeFactory.isActive(scope)) {
                SceneHomePipeLine.updateSceneEnabled(line, scope, sceneChange.sceneId, true)
            }

            // Add, delete and update all call refreshSceneList without the scene id, so for these
            // three types the id appears only in the log message above.
            SceneChangeTypeV1.SCENE_ADD -> if (ScopeFactory.isActive(scope)) {
                SceneHomePipeLine.refreshSceneList(line, scope)
            }

            SceneChangeTypeV1.SCENE_DELETE -> if (ScopeFactory.isActive(scope)) {
                SceneHomePipeLine.refreshSceneList(line, scope)
            }

            SceneChangeTypeV1.SCENE_UPDATE -> if (ScopeFactory.isActive(scope)) {
                SceneHomePipeLine.refreshSceneList(line, scope)
            }
        }
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
    }

    /**
     * FlowCollector entry point. The collecting flow calls emit once per value and waits for it to
     * return before sending the next, so changes are handled one at a time in arrival order.
     */
    override suspend fun emit(value: SceneChangeV1): Unit {
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace()
        Tracer.trace(0)
        Tracer.trace(0)
        return handleSceneChange(value)
    }
}
