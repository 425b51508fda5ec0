/*
 * Told when a list item's view becomes visible (or logically visible) at a position.
 */
package com.calverex.smart.scene.business.util

interface OnItemExposeExtListener {
    fun onItemViewVisible(logicVisible: Boolean, position: Int)
}
