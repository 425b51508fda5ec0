/*
 * Wraps SpacePageViewModel.getFirstScenePosition as a function value, forwarding the layout list
 * and returning the Int unchanged.
 */
package com.calverex.smart.space.container.room

import com.calverex.smart.space.api.model.ISpaceLayoutUIModel

class FirstScenePositionFunction(private val receiver: SpacePageViewModel) : (List<ISpaceLayoutUIModel<*>>) -> Int {
    override fun invoke(list: List<ISpaceLayoutUIModel<*>>): Int {
        return receiver.getFirstScenePosition(list)
    }
}
