/*
 * Stand-in for the DNS library that the SDK bundles under its own package: its options, handed on
 * to dnsjava's (set with the system property "dnsjava.options").
 */
package com.calverex.sdk.mdns.dnsjava;

public final class Options {
    private Options() {
    }

    public static boolean check(String option) {
        return org.xbill.DNS.Options.check(option);
    }
}
