/*
 * Adapts the view model's three-flag update call to a function value, so it can be registered as a
 * callback.
 */
package com.calverex.smart.rooms.devices

/**
 * Forwards the update flags to [RoomDevicesViewModel.consumeUpdate].
 */
internal class ConsumeUpdateHandler(private val viewModel: RoomDevicesViewModel) : ((Boolean, Boolean, Boolean) -> Unit) {

    /**
     * The flags reach consumeUpdate in the order they are received.
     */
    override fun invoke(cache: Boolean, batch: Boolean, firstLoad: Boolean) = viewModel.run {
        consumeUpdate(cache, batch, firstLoad)
    }
}
