/*
 * Holds a layout list and, when invoked as a suspend call, hands it to the view model's
 * applyLayout.
 */
package com.calverex.smart.space.container.room

import com.calverex.smart.space.api.model.ISpaceLayoutUIModel
import kotlinx.coroutines.CoroutineScope

/**
 * 在协程中应用 Layout 列表的执行体。
 */
internal class SpaceLayoutCoroutine(
    private val model: SpacePageViewModel,
    private val list: List<ISpaceLayoutUIModel<*>>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.run {
            applyLayout(list)
        }
    }
}
