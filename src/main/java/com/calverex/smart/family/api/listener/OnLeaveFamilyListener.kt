/*
 * Told when the user leaves a home.
 */
package com.calverex.smart.family.api.listener

fun interface OnLeaveFamilyListener {
    fun onLeaveFamily(familyId: Long)
}
