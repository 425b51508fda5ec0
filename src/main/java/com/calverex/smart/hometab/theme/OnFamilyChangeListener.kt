/*
 * Told the home type of the home that became current (1: a home shown as spaces).
 */
package com.calverex.smart.hometab.theme

fun interface OnFamilyChangeListener {
    fun onHomeTypeChanged(familyId: Long, homeType: Int)
}
