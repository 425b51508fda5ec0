/*
 * Reorders resolved addresses so that IPv6 entries come first.
 */
package unnamed

import java.net.Inet6Address
import java.net.InetAddress

/**
 * Prefers IPv6 before IPv4 while preserving the ordering within each family.
 */
fun preferIpv6Addresses(addresses: List<InetAddress>): List<InetAddress> {
    // Lists of zero or one address are returned as given.
    if (addresses.size < 2) {
        return addresses
    }

    val ipv6Addresses = mutableListOf<InetAddress>()
    val ipv4Addresses = mutableListOf<InetAddress>()
    for (address in addresses) {
        if (address is Inet6Address) {
            ipv6Addresses.add(address)
        } else {
            ipv4Addresses.add(address)
        }
    }

    // A single-family list returns the input instance, not a copy.
    if (ipv6Addresses.isEmpty() || ipv4Addresses.isEmpty()) {
        return addresses
    }
    // For example, [v4a, v6a, v4b] becomes [v6a, v4a, v4b].
    return ipv6Addresses + ipv4Addresses
}
