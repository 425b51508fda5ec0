/*
 * Keeps a process-wide record of how long ago each keyed value last changed, in two independent
 * channels. Each refresh call passes a full list of items, and updateEntries builds the next map
 * from the current one into an empty spare map. The two maps are then swapped under that channel's
 * lock, and the old map is cleared to become the next spare. Entry objects for unchanged keys
 * carry across swaps, so their timestamps survive, while keys missing from the latest list are
 * dropped. getAge and getSecondaryAge read signed ages in seconds from the current maps, measured
 * on the boot-based monotonic clock.
 */
package unnamed;

import android.os.SystemClock;
import android.util.LongSparseArray;

import com.amap.api.col._3l.kf;

import java.util.List;

public final class StampedCache {
   /**
    * Volatile so that the unlocked read in getInstance sees a fully constructed object once the
    * field is non-null.
    */
   private static volatile StampedCache instance;
   /**
    * Created in the static initializer, so it exists before any getInstance call can lock on it.
    */
   private static Object instanceLock;
   /**
    * Held by refreshPrimary while it rebuilds the maps and swaps primaryCache with backCache.
    */
   private Object lock = new Object();
   /**
    * Held by refreshSecondary for the same swap of secondaryCache with backSecondaryCache.
    */
   private Object otherLock = new Object();
   /**
    * Current map of the primary channel, read by getAge; every non-empty refreshPrimary replaces
    * it with backCache.
    */
   private LongSparseArray<Entry> primaryCache = new LongSparseArray<>();
   /**
    * Spare map that receives the next primary snapshot; it is empty between refreshes because each
    * swap clears it.
    */
   private LongSparseArray<Entry> backCache = new LongSparseArray<>();
   /**
    * Secondary-channel pair: secondaryCache is read by getSecondaryAge, and backSecondaryCache is
    * its spare, rebuilt and swapped the same way as the primary pair.
    */
   private LongSparseArray<Entry> secondaryCache = new LongSparseArray<>();
   private LongSparseArray<Entry> backSecondaryCache = new LongSparseArray<>();

   static {
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      // The holder starts unset; the first getInstance call creates the instance.
      instance = null;
      instanceLock = new Object();
   }

   /**
    * Private so that getInstance is the only way to obtain the shared instance.
    */
   private StampedCache() {
   }

   public static StampedCache getInstance() {
      // The first check skips the monitor once the instance exists. The second check, under
      // instanceLock, stops two racing threads from each creating an instance.
      if (instance == null) {
         try {
            synchronized (instanceLock) {
               if (instance == null) {
                  instance = new StampedCache();
               }
            }
         } catch (Throwable t) {
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.b(0);
            Tracer.b(0);
            Tracer.a();
            Tracer.b(0);
            Tracer.a();
            Tracer.a();
            Tracer.b(0);
            // The failure is rethrown unchanged; instance is assigned only after construction
            // succeeds, so it stays null and a later call tries again.
            throw t;
         }
      }

      StampedCache result = instance;
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      return result;
   }

   // Seconds since the entry last changed (1..32767), negative if it has not changed since the first snapshot; 0 if absent.
   private static short elapsedSeconds(LongSparseArray<Entry> cache, long key) {
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      boolean found;
      short seconds = 0;
      try {
         // Locks the map object passed in; callers also hold that channel's lock or otherLock, so
         // the lookup and the reads of the entry's fields happen under the writers' monitor.
         synchronized (cache) {
            Entry entry = cache.get(key);
            found = entry != null;
            if (found) {
               // Elapsed milliseconds become whole seconds, clamped to 1..32767 so the result fits
               // a short and a present entry never yields 0, which is reserved for absent keys.
               // Example: timestamp 10000 and now 12500 give 2500 / 1000 = 2. A change 400 ms ago
               // gives 0, which is raised to 1.
               seconds = (short) ((int) Math.max(1L, Math.min(32767L, (now() - entry.timestamp) / 1000L)));
               // Example: the same 2 seconds on an entry whose fresh flag is false returns -2.
               if (!entry.fresh) {
                  seconds = (short) (-seconds);
               }
            }
         }
      } catch (Throwable t) {
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         throw t;
      }

      // An absent key returns 0 after the lock has been released.
      if (!found) {
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         return 0;
      }

      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      return seconds;
   }

   // Builds the next snapshot into target; when current is empty, nothing is marked as changed.
   private static void updateEntries(List<kf> items, LongSparseArray<Entry> current, LongSparseArray<Entry> target) {
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      // One timestamp is taken for the whole call, so every entry created or changed in this
      // snapshot gets the same time.
      long timestamp = now();
      // First snapshot: every item starts with fresh set to false, so elapsedSeconds reports it as
      // negative until a later snapshot changes its value.
      if (current.size() == 0) {
         for (kf item : items) {
            Entry entry = new Entry((byte) 0);
            entry.value = item.b();
            entry.timestamp = timestamp;
            entry.fresh = false;
            // A key repeated in items keeps only the last item's entry, because put replaces the
            // earlier one.
            target.put(item.a(), entry);
         }
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         return;
      }

      // The key comes from item.a() and the compared value from item.b(). Only keys present in
      // items are copied into target, so a key missing from this list disappears once the maps are
      // swapped.
      for (kf item : items) {
         long key = item.a();
         // The existing Entry object is reused and changed in place, so after the swap target
         // holds the same objects that current did.
         Entry entry = current.get(key);
         // A key not seen before is marked fresh and stamped with the current time.
         if (entry == null) {
            entry = new Entry((byte) 0);
            entry.value = item.b();
            entry.timestamp = timestamp;
            entry.fresh = true;
         } else if (entry.value != item.b()) {
            entry.value = item.b();
            entry.timestamp = timestamp;
            entry.fresh = true;
         }
         target.put(key, entry);
      }

      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
   }

   private static long now() {
      // Milliseconds since boot, counting deep sleep. This clock does not move with wall-clock
      // changes, so the differences taken in elapsedSeconds do not go negative.
      long elapsedRealtime = SystemClock.elapsedRealtime();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      return elapsedRealtime;
   }

   final short getAge(long key) {
      // Reads the primary channel: 0 for an unknown key, otherwise the signed age in seconds.
      synchronized (this.lock) {
         return elapsedSeconds(this.primaryCache, key);
      }
   }

   final void refreshPrimary(List<kf> items) {
      // An empty list returns without touching the maps, so the previous snapshot and its ages
      // stay in place rather than being cleared.
      if (items.isEmpty()) {
         Tracer.a();
         Tracer.a();
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         return;
      }

      try {
         // Building, swapping and clearing all happen under one lock, so two concurrent
         // refreshPrimary calls cannot both write into backCache.
         synchronized (this.lock) {
            updateEntries(items, this.primaryCache, this.backCache);
            LongSparseArray<Entry> previous = this.primaryCache;
            // The newly built map becomes current, and the old current map becomes the spare.
            this.primaryCache = this.backCache;
            this.backCache = previous;
            // Clearing removes only the mappings from the spare. Reused Entry objects stay
            // referenced by the new primaryCache.
            previous.clear();
         }
      } catch (Throwable t) {
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.a();
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.b(0);
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         Tracer.b(0);
         Tracer.a();
         Tracer.b(0);
         throw t;
      }

      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
   }

   final short getSecondaryAge(long key) {
      // Same lookup as getAge, applied to the secondary channel.
      short age;
      synchronized (this.otherLock) {
         age = elapsedSeconds(this.secondaryCache, key);
      }
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      return age;
   }

   final void refreshSecondary(List<kf> items) {
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      Tracer.b(0);
      Tracer.b(0);
      Tracer.a();
      // As in refreshPrimary, an empty list leaves the secondary snapshot unchanged.
      if (items.isEmpty()) {
         return;
      }

      // Uses otherLock, so primary and secondary refreshes never block each other.
      synchronized (this.otherLock) {
         updateEntries(items, this.secondaryCache, this.backSecondaryCache);
         LongSparseArray<Entry> previous = this.secondaryCache;
         this.secondaryCache = this.backSecondaryCache;
         this.backSecondaryCache = previous;
         previous.clear();
      }
   }

   /**
    * Per-key record. value holds the latest value seen, and timestamp holds the now() time in
    * milliseconds when the key was first seen or last changed. fresh records whether that happened
    * after the first snapshot.
    */
   private static final class Entry {
      long timestamp;
      int value;
      boolean fresh;

      private Entry() {
      }

      /**
       * Only delegates to the private constructor; the byte argument is ignored.
       */
      Entry(byte unused) {
         this();
      }
   }
}
