/*
 * Stand-in for the bundled DNS library's packet logger: dnsjava's own.
 */
package com.calverex.sdk.mdns.dnsjava;

public interface PacketLogger extends org.xbill.DNS.PacketLogger {
}
