/*
 * A list whose items can be dragged to another place: it says which places are items and moves
 * one item from one place to another.
 */
package com.calverex.smart.device.list.management.widget

interface ISwap {
    fun onItemMove(from: Int, to: Int)

    fun canSwapItems(from: Int, to: Int): Boolean

    fun isValidPosition(position: Int): Boolean
}
