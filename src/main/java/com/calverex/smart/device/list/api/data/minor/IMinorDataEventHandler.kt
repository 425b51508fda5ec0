/*
 * Takes the device list's numeric trigger events (1: network restored, 16: refresh start, 256:
 * refresh end) and runs the minor data repositories that wait for them.
 */
package com.calverex.smart.device.list.api.data.minor

interface IMinorDataEventHandler {
    fun onEvent(event: Int)
}
