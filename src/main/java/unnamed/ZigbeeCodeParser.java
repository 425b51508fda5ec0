/*
 * Reads a Zigbee install code QR text: fields "key:value" split by '$' or '%', where Z is the
 * device's MAC address (EUI-64, 16 hex digits), I the install code and P the product id; text
 * without a MAC address and an install code is none (null). isValidInstallCode checks the Zigbee
 * form of an install code: 6, 8, 12 or 16 bytes followed by their CRC-16 (X.25), low byte first.
 */
package unnamed;

import android.text.TextUtils;

public final class ZigbeeCodeParser {

    private ZigbeeCodeParser() {
    }

    public static ZigbeeInstallCode parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String mac = null;
        String code = null;
        String pid = null;
        for (String field : text.trim().split("[$%]")) {
            int colon = field.indexOf(':');
            if (colon != 1) {
                continue;
            }
            String value = field.substring(2);
            switch (field.charAt(0)) {
                case 'Z':
                    mac = value;
                    break;
                case 'I':
                    code = value;
                    break;
                case 'P':
                    pid = value;
                    break;
                default:
                    break;
            }
        }
        if (mac == null || !mac.matches("[0-9A-Fa-f]{16}") || TextUtils.isEmpty(code)) {
            return null;
        }
        return new ZigbeeInstallCode(code, mac, pid);
    }

    public static boolean isValidInstallCode(String code) {
        if (code == null || !code.matches("([0-9A-Fa-f]{2})+")) {
            return false;
        }
        int length = code.length() / 2 - 2;
        if (length != 6 && length != 8 && length != 12 && length != 16) {
            return false;
        }
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= Integer.parseInt(code.substring(i * 2, i * 2 + 2), 16);
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        crc ^= 0xFFFF;
        int low = Integer.parseInt(code.substring(length * 2, length * 2 + 2), 16);
        int high = Integer.parseInt(code.substring(length * 2 + 2, length * 2 + 4), 16);
        return crc == (low | (high << 8));
    }
}
