/*
 * Asks the device list to show its data again: updateUI(true) loads it from the cloud first,
 * updateUI(false) shows what the data layer holds now.
 */
package com.calverex.smart.device.list.api.ui

fun interface IUIUpdater {
    fun updateUI(fromCloud: Boolean)
}
