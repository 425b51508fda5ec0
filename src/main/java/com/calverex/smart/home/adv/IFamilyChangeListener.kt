/*
 * Hears the current family's rooms change order.
 */
package com.calverex.smart.home.adv

interface IFamilyChangeListener {
    fun onRoomSortChanged() {}
}
