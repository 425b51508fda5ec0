/*
 * Wraps the view model's scene-added call as a plain string function, so it can be passed anywhere
 * a string callback is expected.
 */
package com.calverex.smart.rooms.devices

/**
 * Invokes [RoomDevicesViewModel.sceneAdded] when a new scene is added.
 */
internal class SceneAddedHandler(private val viewModel: RoomDevicesViewModel) : (String) -> Unit {

    override fun invoke(sceneid: String) {
        viewModel.sceneAdded(sceneid)
    }
}
