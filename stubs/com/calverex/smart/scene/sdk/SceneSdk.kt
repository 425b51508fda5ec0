/*
 * Stand-in for the scene SDK. The real SDK loads each home's scenes from the maker's cloud and hears
 * of changes to them (a scene added, removed, edited, switched on or off, a delayed run set or done)
 * over the cloud's push channel; none of that can be had here. This one keeps the scenes saved into
 * it, per home, answers the scene list from them (copies, so a caller's edits stay its own), and
 * tells each change made through it on its scene change flow, as the push channel would. No delayed
 * runs are kept here, so the execution delay job flow stays silent. Running a scene (the cloud sends
 * its actions to the devices) can't be had either: a run is taken for a known, switched-on scene and
 * refused for any other.
 */
package com.calverex.smart.scene.sdk

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.home.DelayJobChange
import com.calverex.smart.scene.model.home.SceneChangeTypeV1
import com.calverex.smart.scene.model.home.SceneChangeV1
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

object SceneSdk {
    private val scenes = ConcurrentHashMap<Long, MutableList<NormalScene>>()
    private val sceneChanges = MutableSharedFlow<SceneChangeV1>(extraBufferCapacity = 64)
    private val delayJobChanges = MutableSharedFlow<DelayJobChange>(extraBufferCapacity = 64)

    fun sceneChangeFlow(): Flow<SceneChangeV1> = sceneChanges

    fun executionDelayJobChangeFlow(): Flow<DelayJobChange> = delayJobChanges

    /** The home's scenes in the order they were added. */
    fun getSceneList(homeId: Long): List<NormalScene> =
        synchronized(scenes) { scenes[homeId].orEmpty().map { copy(it) } }

    /** Adds the scene to the home, or replaces the one of the same id; tells SCENE_ADD or SCENE_UPDATE. */
    fun saveScene(homeId: Long, scene: NormalScene) {
        val type = synchronized(scenes) {
            val list = scenes.getOrPut(homeId) { ArrayList() }
            val index = list.indexOfFirst { it.id == scene.id }
            if (index < 0) {
                list.add(copy(scene))
                SceneChangeTypeV1.SCENE_ADD
            } else {
                list[index] = copy(scene)
                SceneChangeTypeV1.SCENE_UPDATE
            }
        }
        sceneChanges.tryEmit(SceneChangeV1(type, scene.id))
    }

    /** Switches the scene on or off; tells SCENE_ENABLE or SCENE_DISABLE. An unknown id changes nothing. */
    fun enableScene(sceneId: String, enabled: Boolean) {
        val scene = synchronized(scenes) {
            scenes.values.flatten().firstOrNull { it.id == sceneId }?.also { it.isEnabled = enabled }
        } ?: return
        val type = if (enabled) SceneChangeTypeV1.SCENE_ENABLE else SceneChangeTypeV1.SCENE_DISABLE
        sceneChanges.tryEmit(SceneChangeV1(type, scene.id))
    }

    /** Runs the scene: true when the id names a scene of some home that is switched on. */
    fun executeScene(sceneId: String): Boolean =
        synchronized(scenes) { scenes.values.flatten().any { it.id == sceneId && it.isEnabled } }

    private fun copy(scene: NormalScene) = NormalScene().also {
        it.id = scene.id
        it.name = scene.name
        it.displayColor = scene.displayColor
        it.coverIcon = scene.coverIcon
        it.isEnabled = scene.isEnabled
    }
}
