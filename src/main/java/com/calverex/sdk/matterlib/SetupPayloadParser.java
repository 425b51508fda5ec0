/*
 * Reads a Matter setup code into a SetupPayload, after the Matter specification's onboarding
 * payload: the QR text "MT:" followed by base-38 digits (five digits per three bytes, four for two,
 * two for one), whose bits, least significant first, are version (3), vendor id (16), product id
 * (16), commissioning flow (2), discovery ways (8: bit 0 soft AP, 1 BLE, 2 on network),
 * discriminator (12) and setup PIN code (27); or the manual code of 11 or 21 digits, whose last
 * digit is a Verhoeff check digit. The manual code of a QR payload is filled in as well. Any text
 * that is not such a code gives null.
 */
package com.calverex.sdk.matterlib;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.smart.sdk.enums.DiscoveryCapability;

import java.util.EnumSet;

/**
 * Every method is static and the class keeps no state; BASE38 and the Verhoeff tables are only
 * ever read.
 */
public final class SetupPayloadParser {
    private static final String QR_PREFIX = "MT:";
    private static final String BASE38 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-.";
    /**
     * 3+16+16+2+8+12+27 = 84 bits, the least a decoded QR text must hold. For example, 19 base-38
     * digits decode to 3×3+2 = 11 bytes (88 bits), which is enough, but 15 digits give only 9
     * bytes (72 bits) and are rejected.
     */
    private static final int PAYLOAD_BITS = 3 + 16 + 16 + 2 + 8 + 12 + 27;

    /**
     * verhoeff combines the running check (row) with the permuted digit (column) through this
     * table.
     */
    private static final int[][] VERHOEFF_D = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 2, 3, 4, 0, 6, 7, 8, 9, 5}, {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7}, {4, 0, 1, 2, 3, 9, 5, 6, 7, 8}, {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2}, {7, 6, 5, 9, 8, 2, 1, 0, 4, 3}, {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};
    /**
     * Row (position mod 8) permutes a digit before it is combined. Positions are counted from the
     * rightmost digit, starting at 1.
     */
    private static final int[][] VERHOEFF_P = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {1, 5, 7, 6, 2, 8, 3, 0, 9, 4}, {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7}, {9, 4, 5, 3, 1, 2, 6, 8, 7, 0}, {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5}, {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};
    private static final int[] VERHOEFF_INV = {0, 4, 3, 2, 1, 5, 6, 7, 8, 9};

    private SetupPayloadParser() {
    }

    /**
     * Whitespace around the code is trimmed before the format is chosen, so " MT:..." still parses
     * as a QR code. Any other text is tried as a manual code.
     */
    public static SetupPayload parse(String code) {
        if (code == null) {
            return null;
        }
        String text = code.trim();
        SetupPayload payload = text.startsWith(QR_PREFIX) ? parseQr(text) : parseManual(text);
        if (payload != null) {
            // setupCode keeps the caller's text exactly, untrimmed, while manualCode holds digits
            // only.
            payload.setupCode = code;
        }
        return payload;
    }

    private static SetupPayload parseQr(String text) {
        String digits = text.substring(QR_PREFIX.length());
        // Only the text before the first '*' is decoded. Without a '*', the whole rest is decoded.
        int end = digits.indexOf('*');
        byte[] bytes = base38Decode(end < 0 ? digits : digits.substring(0, end));
        if (bytes == null || bytes.length * 8 < PAYLOAD_BITS) {
            return null;
        }
        // A one-element array lets each bits call advance the shared cursor, so the reads below
        // must stay in the field order of the bit layout.
        int[] offset = {0};
        SetupPayload payload = new SetupPayload();
        payload.version = (int) bits(bytes, offset, 3);
        payload.vendorId = (int) bits(bytes, offset, 16);
        payload.productId = (int) bits(bytes, offset, 16);
        payload.commissioningFlow = (int) bits(bytes, offset, 2);
        int ways = (int) bits(bytes, offset, 8);
        // The full 12-bit discriminator is known here and is passed with false. parseManual passes
        // true with the 4 bits a manual code carries.
        payload.discriminator = new SetupPayload.Discriminator((int) bits(bytes, offset, 12), false);
        payload.setupPinCode = bits(bytes, offset, 27);
        EnumSet<DiscoveryCapability> set = EnumSet.noneOf(DiscoveryCapability.class);
        // Each bit of ways maps to one capability on its own. Higher bits are ignored, and ways =
        // 0 gives an empty set.
        if ((ways & 1) != 0) {
            set.add(DiscoveryCapability.SOFT_AP);
        }
        if ((ways & 2) != 0) {
            set.add(DiscoveryCapability.BLE);
        }
        if ((ways & 4) != 0) {
            set.add(DiscoveryCapability.ON_NETWORK);
        }
        payload.discoveryCapabilities = set;
        payload.manualCode = manualCode(payload);
        return payload;
    }

    /**
     * Within each chunk of five, the first character is the least significant base-38 digit,
     * because the inner loop folds from the chunk's last character down to its first. Example:
     * "A1" gives 1×38 + 10 = 48, which becomes one byte, 48.
     */
    private static byte[] base38Decode(String digits) {
        int n = digits.length();
        int size = (n / 5) * 3 + (n % 5 == 4 ? 2 : n % 5 == 2 ? 1 : 0);
        // Only a remainder of 0, 4 or 2 digits maps to whole bytes, so texts of 1, 3, 6 or 8
        // digits give null.
        if (n % 5 != 0 && n % 5 != 4 && n % 5 != 2) {
            return null;
        }
        byte[] out = new byte[size];
        int pos = 0;
        for (int i = 0; i < n; i += 5) {
            int len = Math.min(5, n - i);
            long value = 0;
            for (int j = len - 1; j >= 0; j--) {
                // Any character outside the 38 symbols, lower-case letters included, gives null.
                int digit = BASE38.indexOf(digits.charAt(i + j));
                if (digit < 0) {
                    return null;
                }
                value = value * 38 + digit;
            }
            int bytes = len == 5 ? 3 : len == 4 ? 2 : 1;
            for (int k = 0; k < bytes; k++) {
                out[pos++] = (byte) (value & 0xFF);
                value >>= 8;
            }
            // Anything left after the chunk's bytes means the digits overflow its width. Example:
            // "--" gives 37 + 37×38 = 1443, which leaves 5 after one byte, so the result is null.
            if (value != 0) {
                return null;
            }
        }
        return out;
    }

    /**
     * Stream bit k is bit k % 8 of byte k / 8, and it lands at bit i of the result, so the reads
     * run least significant first. Example: bytes[0] = 5 (binary 101), read with count 3 from
     * offset 0, gives 5. The caller keeps offset + count within the array.
     */
    private static long bits(byte[] bytes, int[] offset, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            int bit = offset[0] + i;
            value |= (long) ((bytes[bit / 8] >> (bit % 8)) & 1) << i;
        }
        offset[0] += count;
        return value;
    }

    private static SetupPayload parseManual(String text) {
        // Dashes and spaces are dropped, so "3497-011-2332" and "34970112332" parse alike.
        String digits = text.replace("-", "").replace(" ", "");
        if ((digits.length() != 11 && digits.length() != 21) || !digits.matches("[0-9]+")
                || verhoeff(digits.substring(0, digits.length() - 1)) != digits.charAt(digits.length() - 1) - '0') {
            return null;
        }
        int first = digits.charAt(0) - '0';
        boolean longCode = (first & 4) != 0;
        // Bit 2 of the first digit marks the 21-digit form, and the length must agree with it.
        // First digits 8 and 9 are rejected.
        if (longCode != (digits.length() == 21) || first > 7) {
            return null;
        }
        int second = Integer.parseInt(digits.substring(1, 6));
        long third = Long.parseLong(digits.substring(6, 10));
        SetupPayload payload = new SetupPayload();
        // Trace with 34970112332: first = 3, second = 49701, third = 1233. The discriminator is (3
        // & 3) << 2 | 49701 >> 14 = 12 | 3 = 15. The PIN is 549 | 1233 << 14 = 20202021.
        payload.discriminator = new SetupPayload.Discriminator(((first & 3) << 2) | (second >> 14), true);
        payload.setupPinCode = (second & 0x3FFF) | (third << 14);
        if (longCode) {
            payload.vendorId = Integer.parseInt(digits.substring(10, 15));
            payload.productId = Integer.parseInt(digits.substring(15, 20));
            // Flow 2 makes manualCode's commissioningFlow != 0 test treat this payload as long
            // again.
            payload.commissioningFlow = 2;
        }
        payload.manualCode = digits;
        return payload;
    }

    /** The manual pairing code of a payload (also what a commissioning window's code is made from). */
    public static String manualCode(SetupPayload payload) {
        boolean longCode = payload.commissioningFlow != 0;
        // Only the top 4 of the discriminator's 12 bits enter the code.
        int shortDiscriminator = payload.discriminator.value >> 8;
        // Trace with discriminator 3840, PIN 20202021 and flow 0. The short discriminator is 15,
        // so the first digit is 15 >> 2 = 3. Next comes (3 << 14) | 549 = "49701", then 20202021
        // >> 14 = "1233". The result is "3497011233" before the check digit, the inverse of
        // parseManual's reads.
        StringBuilder code = new StringBuilder()
                .append((longCode ? 4 : 0) | (shortDiscriminator >> 2))
                .append(String.format("%05d", ((shortDiscriminator & 3) << 14) | (payload.setupPinCode & 0x3FFF)))
                .append(String.format("%04d", payload.setupPinCode >> 14));
        // Vendor and product, five digits each, bring the long form to 20 digits before the check
        // digit.
        if (longCode) {
            code.append(String.format("%05d%05d", payload.vendorId, payload.productId));
        }
        return code.append(verhoeff(code.toString())).toString();
    }

    /** The Verhoeff check digit of a string of digits. */
    private static int verhoeff(String digits) {
        // c is the running check. Digits are taken from the right, with position i+1 choosing the
        // permutation row mod 8, and VERHOEFF_INV turns the final c into the digit. An empty
        // string gives VERHOEFF_INV[0] = 0.
        int c = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            c = VERHOEFF_D[c][VERHOEFF_P[(i + 1) % 8][digit]];
        }
        return VERHOEFF_INV[c];
    }
}
