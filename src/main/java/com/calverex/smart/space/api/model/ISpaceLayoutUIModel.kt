/*
 * One entry of a room's space layout as the space page lists it: the entry's data, the view type
 * that picks its row, and the two checks the page's list diff asks (same entry, same content).
 */
package com.calverex.smart.space.api.model

interface ISpaceLayoutUIModel<T> {
    fun data(): T

    fun getViewType(): Int

    fun isSameItem(other: ISpaceLayoutUIModel<*>): Boolean

    fun isSameContent(other: ISpaceLayoutUIModel<*>): Boolean
}
