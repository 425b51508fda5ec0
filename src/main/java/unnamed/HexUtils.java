/*
 * Hex text to bytes: "0A1b" gives {0x0A, 0x1B}; null, odd-length or non-hex text gives null.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class HexUtils {
    private HexUtils() {
    }

    @Nullable
    public static byte[] hexToBytes(@Nullable String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
