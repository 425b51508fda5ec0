/*
 * Wraps a MixRoomDevicesViewModel as a no-argument callback that triggers
 * onDeviceGroupAddedOrRemoved, declared with arity 0 to match the empty parameter list.
 */
package com.calverex.smart.mix.rooms


/** Bound function reference to [MixRoomDevicesViewModel]'s `onDeviceGroupAddedOrRemoved`. */
internal class DeviceGroupChangedHandler(private val receiver: MixRoomDevicesViewModel) : () -> Unit {
    /**
     * Each call reaches the model held since construction, and the wrapper keeps no other state.
     */
    override fun invoke() {
        (receiver as MixRoomDevicesViewModel).apply {
            onDeviceGroupAddedOrRemoved()
        }
    }
}
