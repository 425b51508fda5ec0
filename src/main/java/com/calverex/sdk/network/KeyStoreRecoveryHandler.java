/*
 * Base for strategies that respond to a key store failure, plus shared helpers that delete key
 * aliases and remove SharedPreferences entries. Subclasses implement recover and choose which
 * helpers to call: DefaultRecoveryHandler calls deleteAliases then removeUnlistedPreferences,
 * while SubProcessRecoveryHandler calls none. The helpers keep no state of their own, so one
 * instance can serve any store and preference file. The alias helpers let KeyStoreException
 * escape, and removeUnlistedPreferences reports through WipeResult how many keys it dropped and
 * whether the write succeeded.
 */
package com.calverex.sdk.network;

import android.content.SharedPreferences;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Tracer;

public abstract class KeyStoreRecoveryHandler {

    /**
     * Returns true once the subclass has recovered and false otherwise. In the shown subclasses,
     * false means either suppression or a KeyStoreException during alias deletion.
     */
    public abstract boolean recover(Exception cause, KeyStore keyStore, List<String> missingAliases,
                                    SharedPreferences preferenceStorage);

    /**
     * A null store or list is a no-op. Each alias is checked first, so absent or repeated names
     * are skipped rather than passed to deleteEntry. A KeyStoreException stops the loop and leaves
     * earlier deletions in place.
     */
    public void deleteAliases(KeyStore keyStore, List<String> aliases) throws KeyStoreException {
        if (keyStore == null || aliases == null) {
            return;
        }
        for (String alias : aliases) {
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }
        }
    }

    /**
     * Deletes every entry, not only the missing ones. A null store skips the loop, but the Tracer
     * calls still run.
     */
    public void deleteAllAliases(KeyStore keyStore) throws KeyStoreException {
        if (keyStore != null) {
            // Collections.list copies the enumeration into a list first, so deleting entries
            // during the loop never walks a live enumeration of the store.
            for (String alias : Collections.list(keyStore.aliases())) {
                if (keyStore.containsAlias(alias)) {
                    keyStore.deleteEntry(alias);
                }
            }
        }
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
    }

    /**
     * Removes every key with apply, which updates memory at once and writes to disk later without
     * reporting failure. removeUnlistedPreferences uses commit instead, because its result is
     * returned.
     */
    public void clearPreferences(SharedPreferences preferenceStorage) {
        Tracer.mark();
        if (preferenceStorage != null) {
            preferenceStorage.edit().clear().apply();
        }
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
    }

    /**
     * Removes every key not in allowedKeys and returns how many were dropped and whether the write
     * succeeded. For example, stored keys a, b and c with allowed set {b} removes a and c and
     * gives count 2. Allowed keys that are not stored are ignored.
     */
    public WipeResult removeUnlistedPreferences(
            SharedPreferences preferenceStorage,
            Set<String> allowedKeys
    ) {
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        // No storage means nothing to remove, so the result is zero removed and committed true.
        if (preferenceStorage == null) {
            return new WipeResult(0, true);
        }
        // A null or empty allow list keeps nothing, so the whole file is cleared. count is taken
        // before clearing, so 5 stored keys gives 5.
        if (allowedKeys == null || allowedKeys.isEmpty()) {
            int count = preferenceStorage.getAll().size();
            boolean committed = preferenceStorage.edit().clear().commit();
            return new WipeResult(count, committed);
        }

        SharedPreferences.Editor editor = preferenceStorage.edit();
        // getAll is used only for iteration. Removals go through the editor, so the map being
        // walked never changes during the loop.
        Map<String, ?> existingEntries = preferenceStorage.getAll();
        int removedCount = 0;
        for (String key : existingEntries.keySet()) {
            if (!allowedKeys.contains(key)) {
                editor.remove(key);
                removedCount++;
            }
        }

        // commit writes synchronously and returns whether it succeeded. removedCount still counts
        // every requested removal even if this returns false.
        boolean committed = editor.commit();
        return new WipeResult(removedCount, committed);
    }

    /**
     * Immutable result of removeUnlistedPreferences, which DefaultRecoveryHandler reads for its
     * wipe report.
     */
    public static final class WipeResult {

        public final int count;
        public final boolean committed;

        public WipeResult(int count, boolean committed) {
            this.count = count;
            this.committed = committed;
        }
    }
}
