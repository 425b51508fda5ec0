/*
 * Stand-in for the device SDK's BLE helper: convertMac only, which brings a MAC address into one
 * form (upper case, colon separated) so that "aa-bb-cc-dd-ee-ff", "AABBCCDDEEFF" and
 * "aa:bb:cc:dd:ee:ff" compare equal.
 */
package com.calverex.smart.android.device.utils;

import java.util.Locale;

public final class ThingBleUtil {

    private ThingBleUtil() {
    }

    public static String convertMac(String mac) {
        if (mac == null) {
            return null;
        }
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.ROOT);
        StringBuilder out = new StringBuilder(hex.length() * 3 / 2);
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                out.append(':');
            }
            out.append(hex, i, Math.min(i + 2, hex.length()));
        }
        return out.toString();
    }
}
