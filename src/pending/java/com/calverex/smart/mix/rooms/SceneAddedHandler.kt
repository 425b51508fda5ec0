/*
 * Turns a MixRoomDevicesViewModel into a (String) -> Unit callback whose every call runs
 * sceneAdded on that same model.
 */
package com.calverex.smart.mix.rooms

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference to [MixRoomDevicesViewModel]'s `sceneAdded`. */
internal class SceneAddedHandler(viewModel: MixRoomDevicesViewModel) : FunctionReferenceImpl(
    1,
    viewModel,
    MixRoomDevicesViewModel::class.java,
    "sceneAdded", "sceneAdded(Ljava/lang/String;)V",
    0
), (String) -> Unit {
    /**
     * Arity 1 in the constructor matches this single-argument invoke, and the string passes
     * through unchanged.
     */
    override fun invoke(p0: String) {
        (receiver as MixRoomDevicesViewModel).sceneAdded(p0)
    }
}
