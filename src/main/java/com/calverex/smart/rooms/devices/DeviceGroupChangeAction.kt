/*
 * Wraps the view model's group-change call as a no-argument function that can be passed as a
 * callback.
 */
package com.calverex.smart.rooms.devices

/**
 * Invokes [RoomDevicesViewModel.onDeviceGroupAddedOrRemoved] when a device group is added or removed.
 */
internal class DeviceGroupChangeAction(private val viewModel: RoomDevicesViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.onDeviceGroupAddedOrRemoved()
    }
}
