/*
 * Binds a MixRoomDevicesViewModel into a callback of three Booleans that forwards them to
 * consumeUpdate, so code expecting a plain function type can drive the model's updates.
 */
package com.calverex.smart.mix.rooms


/** Bound function reference to [MixRoomDevicesViewModel]'s `consumeUpdate`. */
internal class ConsumeUpdateHandler(private val receiver: MixRoomDevicesViewModel) : (Boolean, Boolean, Boolean) -> Unit {
    /**
     * The flags keep their order: p1, p2 and p3 become consumeUpdate's first, second and third
     * arguments.
     */
    override fun invoke(p1: Boolean, p2: Boolean, p3: Boolean) {
        (receiver as MixRoomDevicesViewModel).consumeUpdate(
            p1,
            p2,
            p3
        )
    }
}
