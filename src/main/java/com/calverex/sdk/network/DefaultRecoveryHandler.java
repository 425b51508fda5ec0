/*
 * Recovers from a key store failure in three steps. It deletes the aliases reported missing,
 * removes every preference not in EncryptionManager's preserved set, then reports how much was
 * wiped.
 */
package com.calverex.sdk.network;

import android.content.SharedPreferences;

import com.calverex.sdk.security.EncryptionManager;
import com.calverex.sdk.security.stat.KeyStoreEventReporter;
import com.calverex.smart.android.common.utils.L;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.List;
import java.util.Set;

public class DefaultRecoveryHandler extends KeyStoreRecoveryHandler {

    public static final String TAG = "DefaultRecoveryHandler";

    @Override
    public boolean recover(Exception cause, KeyStore keyStore, List<String> missingAliases,
                           SharedPreferences preferenceStorage) {
        // Unlike the sub-process handler, a null cause throws here, before anything is deleted.
        L.e(TAG, cause.toString());
        try {
            deleteAliases(keyStore, missingAliases);
            Set<String> allowedKeys = EncryptionManager.getPreservedKeys();
            WipeResult wipeResult = removeUnlistedPreferences(preferenceStorage, allowedKeys);
            KeyStoreEventReporter.reportRecoveryWiped(wipeResult.count, allowedKeys.size(),
                    wipeResult.committed);
            return true;
        } catch (KeyStoreException e) {
            L.e(TAG, e.toString());
            return false;
        }
    }
}
