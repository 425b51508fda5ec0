/*
 * Turns a long key (such as a download's URL, directory and file name joined) into a short one:
 * the lowercase MD5 hex of its UTF-8 bytes; null for a null key.
 */
package unnamed;

import okio.ByteString;

public final class KeyHasher {
    private KeyHasher() {
    }

    public static String md5Hex(String key) {
        return key == null ? null : ByteString.encodeUtf8(key).md5().hex();
    }
}
