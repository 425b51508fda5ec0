/*
 * A list item that wants to know whether more than half of it is on screen.
 */
package com.calverex.smart.space.api.listener

interface IItemViewVisibleListener {
    fun onItemViewVisible(visible: Boolean)
}
