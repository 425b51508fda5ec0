/*
 * Shows bytes as text: two lower-case hex digits per byte.
 */
package unnamed;

public final class ByteStrings {
    private ByteStrings() {
    }

    public static String toText(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return text.toString();
    }
}
