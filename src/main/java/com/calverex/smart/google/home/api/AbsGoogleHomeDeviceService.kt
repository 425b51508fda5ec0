/*
 * Abstract service handle exposing a home client plugin, a device-state listener setter and a
 * readiness flag.
 */
package com.calverex.smart.google.home.api

import unnamed.ServiceHandle

abstract class AbsGoogleHomeDeviceService : ServiceHandle() {

    abstract val clientPlugin: GHAHomeClientPlugin

    abstract fun setDeviceStateListener(listener: GHADeviceStateListener)

    abstract val isServiceReady: Boolean
}
