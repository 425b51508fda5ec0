/*
 * Tracks whether the device has an internet-capable network and whether Wi-Fi is switched on, and
 * passes each change to registered listeners. All state lives in the companion object, so one
 * monitor is shared across the process. start() takes a one-off connectivity snapshot, then
 * registers a ConnectivityManager callback and a Wi-Fi state receiver. stop() unregisters both,
 * resets the flag and drops every listener, so listeners must be added again after a restart.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import androidx.annotation.RequiresPermission
import com.calverex.smart.earphone.enhance.common.api.NetworkListener
import com.calverex.smart.earphone.enhance.common.api.WifiListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

internal class NetworkStateMonitor {
    companion object {
        /**
         * Copy-on-write sets let system callback threads iterate while listeners are added or
         * removed; adding a listener that is already present returns false, and it is still
         * notified only once.
         */
        private val networkListeners = CopyOnWriteArraySet<NetworkListener>()
        private val wifiListeners = CopyOnWriteArraySet<WifiListener>()

        /**
         * Last known internet state, set by refreshConnectivity and the network callback and
         * cleared by stop().
         */
        private val connected = AtomicBoolean(false)
        /**
         * Kept so the same instance can be unregistered later; null means not registered.
         */
        private var networkCallback: NetworkCallback? = null
        private var stateReceiver: BroadcastReceiver? = null
        private var wifiReceiver: BroadcastReceiver? = null

        fun addNetworkListener(listener: NetworkListener): Boolean = networkListeners.add(listener)

        fun addWifiListener(listener: WifiListener): Boolean = wifiListeners.add(listener)

        @RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
        fun refreshConnectivity(): Boolean {
            val context = ServiceLocator.getAppContext()
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

            // A missing manager, active network or capabilities object, or any exception thrown
            // while querying, all yield false instead of propagating.
            val hasNetwork = runCatching {
                connectivityManager
                    ?.let { manager -> manager.activeNetwork?.let(manager::getNetworkCapabilities) }
                    ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            }.getOrDefault(false)
            connected.set(hasNetwork)
            return hasNetwork
        }

        fun removeNetworkListener(listener: NetworkListener): Boolean = networkListeners.remove(listener)

        fun removeWifiListener(listener: WifiListener): Boolean = wifiListeners.remove(listener)

        @androidx.annotation.RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
        fun start() {
            // The snapshot comes first so the flag reflects the current state even before any
            // callback fires.
            refreshConnectivity()
            registerNetworkCallback()
            registerWifiReceiver()
        }

        fun stop() {
            unregisterCallbacks()
            unregisterWifiReceiver()
            connected.set(false)
            networkListeners.clear()
            wifiListeners.clear()
        }

        @androidx.annotation.RequiresPermission(android.Manifest.permission.ACCESS_NETWORK_STATE)
        private fun registerNetworkCallback() {
            // Makes repeated start() calls a no-op instead of registering twice.
            if (networkCallback != null || stateReceiver != null) {
                return
            }

            val context = ServiceLocator.getAppContext()
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

            // ConnectivityManager delivers these on its own thread, so listeners are invoked there
            // rather than on the main thread.
            networkCallback = object : NetworkCallback() {
                private val availableNetworks = CopyOnWriteArraySet<Network>()

                override fun onAvailable(network: Network) {
                    availableNetworks.add(network)
                    connected.set(true)
                    networkListeners.forEach { it.onNetworkConnected() }
                }

                override fun onLost(network: Network) {
                    availableNetworks.remove(network)
                    if (availableNetworks.isNotEmpty()) {
                        return
                    }
                    connected.set(false)
                    networkListeners.forEach { it.onNetworkDisconnected() }
                }
            }

            // A failed registration is swallowed, but networkCallback stays set, so start() will
            // not retry until stop() clears it.
            runCatching {
                connectivityManager?.registerNetworkCallback(
                    NetworkRequest.Builder()
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .build(),
                    networkCallback!!
                )
            }
        }

        private fun registerWifiReceiver() {
            if (wifiReceiver != null) {
                return
            }

            val receiver = WifiReceiver()
            // Stored before registering so the guard above sees it even if registration throws.
            wifiReceiver = receiver

            runCatching {
                // WIFI_STATE_CHANGED_ACTION is a sticky broadcast, so listeners usually get the
                // current Wi-Fi state right after registration.
                ServiceLocator.getAppContext().registerReceiver(receiver, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
            }
        }

        private fun unregisterCallbacks() {
            networkCallback?.let { callback ->
                runCatching {
                    val connectivityManager = ServiceLocator.getAppContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    connectivityManager.unregisterNetworkCallback(callback)
                }
                // Cleared even if unregistering failed, so a later start() can register again.
                networkCallback = null
            }

            stateReceiver?.let { receiver ->
                runCatching {
                    ServiceLocator.getAppContext().unregisterReceiver(receiver)
                }
                stateReceiver = null
            }
        }

        private fun unregisterWifiReceiver() {
            wifiReceiver?.let { receiver ->
                runCatching {
                    ServiceLocator.getAppContext().unregisterReceiver(receiver)
                }
                wifiReceiver = null
            }
        }
    }

    internal class WifiReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent gives null and a missing extra gives -1; these, like the enabling,
            // disabling and unknown states, match no branch and are ignored.
            when (intent?.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1)) {
                WifiManager.WIFI_STATE_ENABLED -> {
                    wifiListeners.forEach { it.onWifiConnected() }
                }

                WifiManager.WIFI_STATE_DISABLED -> {
                    wifiListeners.forEach { it.onWifiDisconnected() }
                }
            }
        }
    }
}
