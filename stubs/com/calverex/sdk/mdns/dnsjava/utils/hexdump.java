/*
 * Stand-in for the bundled DNS library's hex dump, handed on to dnsjava's.
 */
package com.calverex.sdk.mdns.dnsjava.utils;

public final class hexdump {
    private hexdump() {
    }

    public static String dump(String description, byte[] data) {
        return org.xbill.DNS.utils.hexdump.dump(description, data);
    }
}
