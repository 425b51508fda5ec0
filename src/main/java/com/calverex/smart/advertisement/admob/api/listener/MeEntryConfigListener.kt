/*
 * Told when the ad module's entry on the "me" page changes for a position.
 */
package com.calverex.smart.advertisement.admob.api.listener

fun interface MeEntryConfigListener {
    fun onMeEntryConfigChanged(posCode: String)
}
