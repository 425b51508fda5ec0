/*
 * Adapts SpacePageViewModel.getFirstStandardPosition into a (List<ISpaceLayoutUIModel<*>>) -> Int
 * value, so the view model's lookup can be passed around as a plain function. invoke asks the held
 * view model for the position, then runs a fixed Tracer sequence, then returns that position
 * unchanged.
 */
package com.calverex.smart.space.container.room

import com.calverex.smart.space.api.model.ISpaceLayoutUIModel
import unnamed.Tracer

/**
 * The receiver is fixed at construction, so every call queries the same view model instance.
 */
class FirstStandardPositionFunction(private val receiver: SpacePageViewModel) : (List<ISpaceLayoutUIModel<*>>) -> Int {
    override fun invoke(list: List<ISpaceLayoutUIModel<*>>): Int {
        // The position is computed before the Tracer calls, so those calls cannot change the
        // result. The list goes through exactly as given, including when it is empty.
        val position = firstStandardPosition(list)
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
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
        Tracer.tick()
        Tracer.tick()
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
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
        Tracer.trace(0)
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        Tracer.tick()
        Tracer.trace(0)
        return position
    }

    /**
     * A direct route to the view model that skips the Tracer calls and returns the same result.
     */
    fun firstStandardPosition(list: List<ISpaceLayoutUIModel<*>>): Int {
        return receiver.getFirstStandardPosition(list)
    }
}
