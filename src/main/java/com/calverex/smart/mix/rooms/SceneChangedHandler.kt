/*
 * Adapts a MixRoomDevicesViewModel into a (String) -> Unit callback that passes each string it
 * receives to that model's sceneChanged.
 */
package com.calverex.smart.mix.rooms


/** Bound function reference to [MixRoomDevicesViewModel]'s `sceneChanged`. */
internal class SceneChangedHandler(private val receiver: MixRoomDevicesViewModel) : (String) -> Unit {
    override fun invoke(sceneId: String) {
        receiver.sceneChanged(sceneId)
    }
}
