/*
 * A stream kept in MemoryCache with its length in bytes, which weighs it in the cache.
 */
package unnamed;

import java.io.InputStream;

public class CacheEntry {
    public final InputStream stream;
    public final long length;

    public CacheEntry(InputStream stream, long length) {
        this.stream = stream;
        this.length = length;
    }
}
