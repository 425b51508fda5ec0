/*
 * Told when a home's details are completed: its id, name, place (latitude, longitude, address)
 * and rooms.
 */
package com.calverex.smart.family.api.listener

fun interface OnFamilyCompleteListener {
    fun onFamilyComplete(familyId: Long, name: String?, lat: Double, lon: Double, address: String?, rooms: List<*>?)
}
