/*
 * Told of each numeric trigger event before the minor data repositories run for it.
 */
package com.calverex.smart.device.list.api.data.minor

interface IMinorEventListener {
    fun onEvent(event: Int)
}
