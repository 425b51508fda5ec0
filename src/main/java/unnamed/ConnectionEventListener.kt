/*
 * Defines connection lifecycle callbacks that all default to doing nothing, so a subclass
 * overrides only the events it handles. A shared listener that overrides nothing is available
 * through the companion object.
 */
package unnamed

import java.io.IOException

import okhttp3.Call
import okhttp3.Connection

abstract class ConnectionEventListener {
    open fun onConnectStart(route: ProxyRoute, call: Call) {
    }

    open fun onConnectFailed(route: ProxyRoute, call: Call, failure: IOException) {
    }

    open fun onConnectionAcquired(connection: Connection, route: ProxyRoute, call: Call) {
    }

    open fun onConnectionReleased(connection: Connection, call: Call) {
    }

    open fun onConnectionTaken(connection: Connection) {
    }

    open fun onConnectionRetired(connection: Connection, call: Call) {
    }

    open fun onConnectionClosed(connection: Connection) {
    }

    companion object {
        // No-op listener shared by all callers
        private val NONE: ConnectionEventListener = object : ConnectionEventListener() {
        }

        /**
         * Returns the same NONE instance on every call. Because it overrides nothing, every
         * callback on it returns without any effect.
         */
        @JvmStatic
        fun getNone(): ConnectionEventListener {
            return NONE
        }
    }
}
