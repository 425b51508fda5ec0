/*
 * Stand-in part of the bundled mDNS library: one DNS-SD service instance as its SRV, TXT and
 * address records describe it.
 */
package com.calverex.sdk.mdns;

import org.xbill.DNS.Name;

import java.net.InetAddress;
import java.util.Map;

public class ServiceInstance {
    private final Name name;
    private final Name host;
    private final int port;
    private final InetAddress[] addresses;
    private final Map<String, String> textAttributes;

    public ServiceInstance(Name name, Name host, int port, InetAddress[] addresses, Map<String, String> textAttributes) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.addresses = addresses;
        this.textAttributes = textAttributes;
    }

    public Name getName() {
        return name;
    }

    public Name getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public InetAddress[] getAddresses() {
        return addresses;
    }

    public Map<String, String> getTextAttributes() {
        return textAttributes;
    }
}
