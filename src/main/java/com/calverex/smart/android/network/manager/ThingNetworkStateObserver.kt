/*
 * Told on the main thread when the network quality level changes, with the new and the old level.
 */
package com.calverex.smart.android.network.manager

fun interface ThingNetworkStateObserver {
    fun onNetworkQualityChanged(newQuality: ThingSmartNetworkQuality, oldQuality: ThingSmartNetworkQuality)
}
