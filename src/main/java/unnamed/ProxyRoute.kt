/*
 * Holds the three parts of one connection route: the target Address, the Proxy and the socket
 * address to dial. equals and hashCode compare all three, so routes work as value keys.
 * requiresTunnel decides from the proxy type and the address's TLS and protocol settings, and
 * toString renders the route for logs.
 */
package unnamed

import okhttp3.Address
import okhttp3.Protocol
import okhttp3.internal.toCanonicalHost
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * The concrete route used by a connection to reach an origin server: the target [Address], the
 * [Proxy] to go through and the socket address to connect to.
 */
class ProxyRoute constructor(
        private val address: Address,
        private val proxy: Proxy,
        private val socketAddress: InetSocketAddress) {

    /** Returns the [Address] of this route. */
    fun address(): Address {
        return address
    }

    /**
     * Returns the [Proxy] of this route.
     */
    fun proxy(): Proxy {
        return proxy
    }

    /**
     * Returns true if this route goes through an HTTP proxy and the address uses TLS or HTTP/2
     * with prior knowledge, so the connection has to be tunneled.
     */
    fun requiresTunnel(): Boolean {
        // Only HTTP proxies can need a tunnel, so direct and SOCKS routes stop here.
        if (proxy.type() != Proxy.Type.HTTP) {
            return false
        }
        // A non-null sslSocketFactory means TLS, and either that or HTTP/2 prior knowledge makes
        // the route tunnel.
        val tunnelRequired = address.sslSocketFactory != null || address.protocols.contains(Protocol.H2_PRIOR_KNOWLEDGE)
        return tunnelRequired
    }

    /**
     * Returns the socket address of the proxy or origin server to connect to.
     */
    fun socketAddress(): InetSocketAddress {
        return socketAddress
    }

    override fun equals(other: Any?): Boolean {
        return other is ProxyRoute
                && other.address == address
                && other.proxy == proxy
                && other.socketAddress == socketAddress
    }

    /**
     * Mixes the same three fields that equals compares, so equal routes always hash alike.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    override fun toString(): String {
        val builder = StringBuilder()
        val host = address.url.host
        // This is null when the socket address is unresolved, and it is normalized so it can be
        // compared with the URL host.
        val hostAddress = socketAddress.address?.hostAddress?.let {
            it.toCanonicalHost()
        }

        // IPv6 literals contain ':' and are bracketed so the port suffix stays readable.
        if (host.contains(':')) {
            builder.append("[")
                    .append(host)
                    .append("]")
        } else {
            builder.append(host)
        }
        if (address.url.port != socketAddress.port || host == hostAddress) {
            builder.append(":")
                    .append(address.url.port)
        }

        if (host != hostAddress) {
            if (proxy == Proxy.NO_PROXY) {
                builder.append(" at ")
            } else {
                builder.append(" via proxy ")
            }

            when {
                hostAddress == null -> {
                    builder.append("<unresolved>")
                }
                hostAddress.contains(':') -> {
                    builder.append("[")
                            .append(hostAddress)
                            .append("]")
                }
                else -> {
                    builder.append(hostAddress)
                }
            }
            builder.append(":")
                    .append(socketAddress.port)
        }
        return builder.toString()
    }
}
