/*
 * The picture model of an encrypted camera picture: its URL with the key that decrypts it. Two
 * models are equal when URL, key and the encrypted flag are.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class CacheKey {
    private final String url;
    private final byte[] key;
    private final boolean encrypted;

    public CacheKey(String url, byte[] key, boolean encrypted) {
        this.url = url;
        this.key = key;
        this.encrypted = encrypted;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey other = (CacheKey) o;
        return encrypted == other.encrypted && Objects.equals(url, other.url) && Arrays.equals(key, other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, encrypted) * 31 + Arrays.hashCode(key);
    }

    @Override
    public String toString() {
        return url;
    }
}
