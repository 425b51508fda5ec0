/*
 * Keeps CacheEntry objects in memory under string keys, bounded by an LruCache whose budget is
 * about a tenth of the maximum heap, measured in kilobytes. Entries are weighed by their length
 * field in whole kilobytes, and the least recently used ones are evicted once the total passes the
 * budget. put marks each entry's stream and get rewinds it with reset, so a cached stream can be
 * read again from the marked position on every hit. getInstance hands out one lazily created
 * shared instance, though the public constructor also allows separate caches.
 */
package unnamed;

import android.util.LruCache;

import com.calverex.smart.android.common.utils.L;

import java.io.IOException;

public class MemoryCache {
   /**
    * Assigned only in the constructor and never set to null afterwards, because it is private and
    * no other method writes it. The null checks in the methods below therefore never skip work on
    * a constructed instance.
    */
   private LruCache<String, CacheEntry> cache;
   /**
    * Shared instance for getInstance; created on the first call and kept for the life of the
    * class.
    */
   private static MemoryCache instance;

   public MemoryCache() {
      // The max size is Runtime.maxMemory() divided by 10240, while each entry is weighed in
      // kilobytes (bytes / 1024), so the budget equals a tenth of the heap limit. Example: a
      // 268435456-byte heap gives 26214 units, roughly 25.6 MiB of entries.
      this.cache = new LruCache<String, CacheEntry>((int)(Runtime.getRuntime().maxMemory() / 10240L)) {
         // LruCache calls this when adding and removing entries to keep its running total, so it
         // must return the same value for an entry each time. It forwards to entrySize.
         @Override
         protected int sizeOf(String key, CacheEntry cacheEntry) {
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            int entrySize = this.entrySize(key, cacheEntry);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            return entrySize;
         }

         protected int entrySize(String key, CacheEntry cacheEntry) {
            // Uses integer division in kilobytes: a length of 5000 weighs 4, and any entry shorter
            // than 1024 bytes weighs 0. Such entries add nothing to the total that triggers
            // eviction.
            int size = (int)cacheEntry.length / 1024;
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            Tracer.tick();
            Tracer.trace(0);
            Tracer.tick();
            Tracer.tick();
            Tracer.trace(0);
            Tracer.trace(0);
            return size;
         }
      };
   }

   /**
    * synchronized makes the null check and the creation one step, so threads racing on the first
    * call still share a single instance. Example: two threads calling at the same moment both
    * receive the object built by whichever entered first.
    */
   public static synchronized MemoryCache getInstance() {
      if (instance == null) {
         instance = new MemoryCache();
      }

      MemoryCache memoryCache = instance;
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      return memoryCache;
   }

   /**
    * evictAll drops every entry. The instance stays usable, and later puts refill the same
    * LruCache.
    */
   public void clear() {
      if (this.cache != null) {
         this.cache.evictAll();
      }

   }

   /**
    * Returns null for a null key or a miss. On a hit, the entry's stream is rewound with reset to
    * the position marked in put before the entry is handed back. The lookup counts as a use,
    * moving the key to the most recently used end.
    */
   public CacheEntry get(String key) {
      LruCache<String, CacheEntry> lruCache = this.cache;
      CacheEntry result = null;
      if (lruCache != null && key != null) {
         CacheEntry entry = this.cache.get(key);
         if (entry != null) {
            if (L.getLogStatus()) {
               // The log message is built only when debug logging is on. It reports the entry's
               // length and the cache's current total in kilobyte units.
               L.d("MemoryCache", new StringBuilder().append("get from cache, ").append(key).append(" size:").append(entry.length).append(" total:").append(this.cache.size()).toString());
            }

            try {
               // The same entry object, stream included, is returned to every caller of this key,
               // so each hit moves the position any earlier reader had reached back to the mark.
               entry.stream.reset();
            } catch (IOException e) {
               // If reset fails, the exception is only printed and the entry is still returned,
               // with its stream wherever the last read left it.
               e.printStackTrace();
            }

            result = entry;
         }
      }

      return result;
   }

   /**
    * Reports whether the backing cache exists; given how cache is assigned, this is true for any
    * constructed instance.
    */
   public boolean isEnabled() {
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      boolean enabled = cache != null;
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      return enabled;
   }

   /**
    * Does nothing when key or cacheEntry is null. Storing under an existing key replaces the
    * previous entry. Adding an entry may evict least recently used ones until the total fits the
    * budget, which includes the entry just added if it alone exceeds the budget.
    */
   public void put(String key, CacheEntry cacheEntry) {
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      if (this.cache != null && key != null && cacheEntry != null) {
         // Marking must happen before the entry is stored, so the position at put time is where
         // every later get rewinds to. The Integer.MAX_VALUE read limit asks the stream to keep
         // the mark valid however much is read.
         cacheEntry.stream.mark(Integer.MAX_VALUE);
         this.cache.put(key, cacheEntry);
         if (L.getLogStatus()) {
            L.d("MemoryCache", new StringBuilder().append("put cache, ").append(key).append(" size:").append(cacheEntry.length).append(" total:").append(this.cache.size()).toString());
         }
      }
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
   }

   /**
    * Does nothing for a null key. Removing a key that is absent leaves the cache unchanged but
    * still writes the debug log line.
    */
   public void remove(String key) {
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      if (this.cache != null && key != null) {
         this.cache.remove(key);
         if (L.getLogStatus()) {
            L.d("MemoryCache", new StringBuilder().append("remove cache, ").append(key).toString());
         }
      }
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
      Tracer.tick();
      Tracer.tick();
      Tracer.trace(0);
   }
}
