/*
 * Wraps three ConnectivityManager and NetworkCapabilities calls as internal extension functions
 * that forward straight to the platform methods. DoNotInline keeps each call in its own method
 * instead of being inlined into callers.
 */
@file:RequiresApi
package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

@DoNotInline
internal fun ConnectivityManager.getNetworkCapabilitiesCompat(network: Network?): NetworkCapabilities? =
    getNetworkCapabilities(network)

@DoNotInline
internal fun NetworkCapabilities.hasCapabilityCompat(capability: Int): Boolean =
    hasCapability(capability)

@DoNotInline
internal fun ConnectivityManager.unregisterCallbackCompat(networkCallback: ConnectivityManager.NetworkCallback) =
    unregisterNetworkCallback(networkCallback)
