/*
 * Stand-in for the multicast DNS library that the SDK bundles (com.calverex.sdk.mdns): its
 * service holds one querier, which sends one-shot mDNS queries on the local network in dnsjava's
 * wire format.
 */
package com.calverex.sdk.mdns;

import java.io.Closeable;
import java.io.IOException;

public class MulticastDNSService implements Closeable {
    private final MulticastDNSQuerier querier;

    public MulticastDNSService() throws IOException {
        querier = new MulticastDNSQuerier();
    }

    public MulticastDNSQuerier getQuerier() {
        return querier;
    }

    @Override
    public void close() throws IOException {
        querier.close();
    }
}
