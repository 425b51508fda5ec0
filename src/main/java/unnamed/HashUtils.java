/*
 * MD5 of a string as 32 lower-case hex digits, under each name its callers use (hash, md5, digest);
 * a null string hashes as "".
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    private HashUtils() {
    }

    public static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5")
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return md5(text);
    }

    public static String digest(String text) {
        return md5(text);
    }
}
