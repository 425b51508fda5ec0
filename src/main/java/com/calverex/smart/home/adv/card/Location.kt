/*
 * Where a card is in the home list: its position and its distance from the list's top, so that
 * the edit page can open at the same place.
 */
package com.calverex.smart.home.adv.card

data class Location(val index: Int, val distance: Int)
