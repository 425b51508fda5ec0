/*
 * Told when a device was added to the home (its id).
 */
package com.calverex.smart.homepage.presenter

interface IDeviceAdd {
    fun onDeviceAdd(devId: String)
}
