/*
 * Whether the phone has a connected network (the app's NetworkUtils), and whether it is Wi-Fi.
 */
package com.calverex.smart.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import unnamed.NetworkUtils
import unnamed.ServiceLocator

object ThingNetworkUtils {
    private fun capabilities(): NetworkCapabilities? {
        val manager = ServiceLocator.getAppContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        // Null when there is no active network or the lookup throws, because runCatching turns an
        // exception into null.
        return runCatching { manager.activeNetwork?.let(manager::getNetworkCapabilities) }.getOrNull()
    }

    /**
     * Asks NetworkUtils, not capabilities().
     */
    @JvmStatic
    fun isNetworkAvailable(): Boolean = NetworkUtils.isNetworkAvailable(ServiceLocator.getAppContext())

    /**
     * When capabilities() is null the comparison with true yields false, so no network also reads
     * as no Wi-Fi.
     */
    @JvmStatic
    fun isWifiConnected(): Boolean =
        capabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
}
