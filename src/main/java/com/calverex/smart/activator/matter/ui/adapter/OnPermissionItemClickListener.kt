/*
 * Hears a tap on a permission row of the Matter guide.
 */
package com.calverex.smart.activator.matter.ui.adapter

interface OnPermissionItemClickListener {
    fun onClickWifiPermissionRequest()

    fun onClickBluetoothPermissionRequest()

    fun onClickLocationPermissionRequest()
}
