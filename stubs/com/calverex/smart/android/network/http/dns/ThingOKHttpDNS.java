/*
 * Stand-in for the network SDK's DNS (which also asks the maker's HTTP DNS service): names are
 * resolved by the system resolver.
 */
package com.calverex.smart.android.network.http.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public final class ThingOKHttpDNS implements Dns {
    private static final ThingOKHttpDNS INSTANCE = new ThingOKHttpDNS();

    public static ThingOKHttpDNS getInstance() {
        return INSTANCE;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
