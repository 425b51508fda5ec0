/*
 * Asks the device list to show its data again: a(true) loads it from the cloud first, a(false)
 * shows what the data layer holds now.
 */
package com.calverex.smart.device.list.api.ui

fun interface IUIUpdater {
    fun a(fromCloud: Boolean)
}
