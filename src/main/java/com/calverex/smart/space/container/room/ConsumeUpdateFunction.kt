/*
 * Adapts SpacePageViewModel.consumeUpdate into a (Boolean, Boolean, Boolean) -> Unit value. invoke
 * runs a fixed Tracer sequence, then passes its three flags in the same order through
 * consumeUpdate3 to the held view model. Nothing is returned or stored here.
 */
package com.calverex.smart.space.container.room

import unnamed.Tracer

/**
 * The view model is bound at construction, so every update goes to that one instance.
 */
class ConsumeUpdateFunction(private val receiver: SpacePageViewModel) : (Boolean, Boolean, Boolean) -> Unit {
    override fun invoke(layoutChanged: Boolean, reload: Boolean, force: Boolean) {
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        // Forwarding happens only after every Tracer call; if one of those calls throws,
        // consumeUpdate is never reached.
        consumeUpdate3(layoutChanged, reload, force)
    }

    /**
     * Calls the view model directly, without the Tracer sequence, and layoutChanged, reload and
     * force keep their positions.
     */
    fun consumeUpdate3(layoutChanged: Boolean, reload: Boolean, force: Boolean) {
        receiver.consumeUpdate(layoutChanged, reload, force)
    }
}
