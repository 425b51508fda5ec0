/*
 * The scene module's plug-in scene service, over the scenes (S) with their conditions (C) and
 * actions (A): the light-scene plug service that other modules ask for the scene order of a room.
 * It keeps the listeners that are told when a room's light scenes are sorted.
 */
package com.calverex.smart.scene.business.aircraft.service

import com.calverex.smart.light.scene.plug.api.AbsLightScenePlugService
import com.calverex.smart.light.scene.plug.api.listener.ILightSceneSortListener
import java.util.concurrent.CopyOnWriteArraySet

abstract class PlugEditScenePedestalService<C, A, S> : AbsLightScenePlugService() {
    /** Told, with the room's id, when the room's light scenes are sorted. */
    internal val sortListeners = CopyOnWriteArraySet<ILightSceneSortListener>()

    override fun registerSortListener(listener: ILightSceneSortListener) {
        sortListeners.add(listener)
    }

    override fun unregisterSortListener(listener: ILightSceneSortListener) {
        sortListeners.remove(listener)
    }
}
