/*
 * Turns a MixRoomDevicesViewModel into a (String) -> Unit callback whose every call runs
 * sceneAdded on that same model.
 */
package com.calverex.smart.mix.rooms


/** Bound function reference to [MixRoomDevicesViewModel]'s `sceneAdded`. */
internal class SceneAddedHandler(private val receiver: MixRoomDevicesViewModel) : (String) -> Unit {
    /**
     * Arity 1 in the constructor matches this single-argument invoke, and the string passes
     * through unchanged.
     */
    override fun invoke(sceneId: String) {
        receiver.sceneAdded(sceneId)
    }
}
