/*
 * Stand-in for the CMCC login SDK's OAID result holder: the id and its limit-tracking flag.
 */
package com.cmic.gen.sdk;

public final class OaidData {
    private OaidData() {
    }

    public static class OaidInfo {
        public String oaid;
        public boolean limit;
    }
}
