/*
 * Told when the device gains or loses an internet-capable network (NetworkStateMonitor).
 */
package com.calverex.smart.earphone.enhance.common.api

interface NetworkListener {
    fun onNetworkConnected()

    fun onNetworkDisconnected()
}
