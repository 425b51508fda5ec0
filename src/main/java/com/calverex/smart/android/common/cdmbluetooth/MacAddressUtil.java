/*
 * Normalizes a Bluetooth MAC address to six upper-case hex pairs joined by colons, from colon,
 * dash or no separators; null when the text is no MAC address.
 */
package com.calverex.smart.android.common.cdmbluetooth;

import androidx.annotation.Nullable;

import java.util.Locale;

final class MacAddressUtil {
    private MacAddressUtil() {
    }

    @Nullable
    static String normalize(@Nullable String address) {
        if (address == null) {
            return null;
        }
        String hex = address.trim().replace(":", "").replace("-", "");
        if (!hex.matches("[0-9A-Fa-f]{12}")) {
            return null;
        }
        StringBuilder sb = new StringBuilder(17);
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString().toUpperCase(Locale.ROOT);
    }
}
