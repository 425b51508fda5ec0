/*
 * Wraps the view model's scene-change call as a plain string function, so it can be passed
 * anywhere a string callback is expected.
 */
package com.calverex.smart.rooms.devices

/**
 * Forwards a changed scene id to [RoomDevicesViewModel.sceneChanged].
 */
internal class SceneChangedHandler(private val viewModel: RoomDevicesViewModel) : (String) -> Unit {

    override fun invoke(sceneid: String) {
        viewModel.sceneChanged(sceneid)
    }
}
