/*
 * Binds a MixRoomDevicesViewModel into a callback of three Booleans that forwards them to
 * consumeUpdate, so code expecting a plain function type can drive the model's updates.
 */
package com.calverex.smart.mix.rooms


/** Bound function reference to [MixRoomDevicesViewModel]'s `consumeUpdate`. */
internal class ConsumeUpdateHandler(private val receiver: MixRoomDevicesViewModel) : (Boolean, Boolean, Boolean) -> Unit {
    /**
     * The flags keep their order: cache, batch and firstLoad become consumeUpdate's first, second
     * and third arguments.
     */
    override fun invoke(cache: Boolean, batch: Boolean, firstLoad: Boolean) {
        receiver.consumeUpdate(
            cache,
            batch,
            firstLoad
        )
    }
}
