/*
 * Hands out stamps that let a caller prove later that the key it stamped has not been re-stamped,
 * removed or swept away by a generation change. activate and invalidate both advance generation
 * and clear entries, differing only in leaving valid true or false. stamp records a new cache-wide
 * version for a key. isValid and runIfValid accept a stamp only when the cache is valid, the
 * generation still matches and matches finds that same version in entries. All state sits behind
 * the instance monitor, so the check in runIfValid and the work it runs cannot interleave with
 * invalidate, stamp or remove on another thread.
 */
package com.calverex.smart.ble.bs.scanhealth;

import java.util.HashMap;
import java.util.Map;

import unnamed.Tracer;

/**
 * Cache with a generation-stamp semantics.
 * <p>
 * Every start or invalidation moves to a new generation and clears all entries. A stamp is valid only while
 * the cache is active, its generation is the current one and it carries the latest version of its key.
 *
 * @param <T> Key Type
 */
public final class GenerationCache<T> {
    /**
     * Maps each key to the version of its most recent stamp, so a key with no entry has no valid
     * stamp. It is emptied on every activate and invalidate, and it never holds a null key because
     * stamp refuses one.
     */
    public final Map<T, Long> entries = new HashMap<>();
    /**
     * Starts at 0 and only ever increases, once per activate or invalidate, so one instance never
     * reuses a generation number.
     */
    public long generation;
    /**
     * A single counter shared by all keys and never reset, not even by activate or invalidate, so
     * no two stamps of this instance carry the same version. Example: stamp(a), stamp(b), stamp(a)
     * yield versions 1, 2 and 3.
     */
    public long version;
    /**
     * False until the first activate. While it is false, stamp returns null and isValid, isCurrent
     * and runIfValid all report failure.
     */
    public boolean valid;

    /**
     * Starts a new, valid generation and clears all entries.
     *
     * @return New generation number
     */
    public synchronized long activate() {
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        // Example: on a fresh cache, generation goes from 0 to 1 and 1 is returned. Stamps issued
        // under an earlier generation now fail both the generation comparison and matches, since
        // their entries are gone.
        generation++;
        valid = true;
        entries.clear();
        long current = generation;
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        return current;
    }

    /**
     * Stamps a key with the current generation.
     *
     * @param key Cache Key
     * @return Generation stamp; null is returned when the cache is invalid or the key is null.
     */
    public synchronized Stamp<T> stamp(T key) {
        if (!valid || key == null) {
            return null;
        }
        // Incrementing before storing makes the first stamp version 1. Storing overwrites any
        // earlier version for the key, which is what invalidates older stamps of that key.
        // Example: stamp(k) gives version 4, a second stamp(k) gives 5, and the stamp with 4 then
        // fails matches.
        version++;
        entries.put(key, version);
        // The stamp carries the generation in force now and stays usable only until the next
        // activate or invalidate.
        return new Stamp<>(key, generation, version);
    }

    /**
     * Checks whether the specified generation is current.
     *
     * @param generation Generation number
     */
    public synchronized boolean isCurrent(long generation) {
        // Compares only a generation number, with no key or version, so it answers whether a whole
        // generation is still live. A number returned by invalidate never becomes current: valid
        // stays false until the next activate, which moves to a higher number. Example: invalidate
        // returns 4, and activate then returns 5.
        boolean current = valid && this.generation == generation;
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        return current;
    }

    /**
     * Checks the validity of a generation stamp.
     *
     * @param stamp Generation stamp
     */
    public synchronized boolean isValid(Stamp<T> stamp) {
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        // The cheap checks run first and matches runs last, so a null stamp is rejected before
        // stamp.key is read. matches looks only at key and version; the generation comparison here
        // is what ties a stamp to the generation it was issued in.
        return stamp != null && valid && generation == stamp.generation && matches(stamp);
    }

    /**
     * Executes a task only when the validity of the stamp has been confirmed. This method makes the check and operation atomic with the invalidation action.
     *
     * @param stamp    Expected stamp
     * @param runnable Operation that needs to be executed while the stamp is held
     */
    public synchronized boolean runIfValid(Stamp<T> stamp, Runnable runnable) {
        // Same conditions as isValid, with one addition: a null runnable also counts as failure. A
        // false result therefore always means nothing ran.
        if (stamp == null || runnable == null || !valid
                || generation != stamp.generation || !matches(stamp)) {
            return false;
        }
        // The task runs while this instance's monitor is held, so invalidate, activate, stamp and
        // remove called from other threads wait until it returns. Java monitors are reentrant, so
        // the task may call back into this cache on the same thread. If the task throws, the
        // exception propagates out of this method.
        runnable.run();
        return true;
    }

    /**
     * Invalidates the current generation and creates a new one.
     */
    public synchronized long invalidate() {
        // Moves to a new generation and marks the cache inactive. From then on stamp returns null
        // and every check fails until activate is called. Example: active generation 3 becomes
        // inactive generation 4, and a following activate yields 5.
        generation++;
        valid = false;
        entries.clear();
        long current = generation;
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        return current;
    }

    /**
     * Removes the entry for the specified key.
     */
    public synchronized void remove(T key) {
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        // Drops only this key's entry. Its outstanding stamps then fail matches because no latest
        // version remains, while generation, version and other keys are untouched. A later stamp
        // of the same key gets a fresh, higher version, so stamps issued before the removal stay
        // invalid.
        entries.remove(key);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
    }

    /**
     * Checks whether the stamp is the latest version of the same key.
     */
    public final synchronized boolean matches(Stamp<T> stamp) {
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        // This method holds the monitor itself. isValid and runIfValid call it while holding the
        // monitor, which keeps this map read consistent with their other checks.
        Long latest = entries.get(stamp.key);
        // latest is a Long and stamp.version a long, so == unboxes latest and compares values. The
        // null test comes first so a missing entry is never unboxed. Example: with k mapped to 7,
        // a stamp of k with version 6 gives false and one with version 7 gives true.
        boolean matching = latest != null && latest == stamp.version;
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        return matching;
    }

    /**
     * Takes the current generation number.
     */
    public synchronized long getGeneration() {
        // Reported whether or not the cache is valid, so after invalidate this is the inactive
        // generation's number.
        long current = generation;
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.tick();
        Tracer.touch(0);
        Tracer.tick();
        Tracer.tick();
        return current;
    }

    /**
     * Stamp of a key. Generation indicates which generation of the cache the entry belongs to, and version indicates which version of the key's entry it is.
     */
    public static final class Stamp<T> {
        /**
         * All fields are final and set only in the constructor, so a stamp never changes after it
         * is created. Whether it is still good depends entirely on the cache's current state.
         */
        public final T key;
        public final long generation;
        public final long version;

        public Stamp(T key, long generation, long version) {
            this.key = key;
            this.generation = generation;
            this.version = version;
        }
    }
}
