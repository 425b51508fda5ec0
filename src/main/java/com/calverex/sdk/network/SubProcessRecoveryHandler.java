/*
 * Recovery policy that leaves the key store and stored preferences untouched. It logs the failure,
 * reports a suppressed-recovery event and tells the caller that recovery did not happen. It shares
 * the abstract recover contract with DefaultRecoveryHandler, which deletes aliases and wipes
 * preferences instead, so choosing between the two decides whether key material is destroyed. None
 * of the inherited helper methods of KeyStoreRecoveryHandler are called.
 */
package com.calverex.sdk.network;

import android.content.SharedPreferences;

import com.calverex.sdk.security.stat.KeyStoreEventReporter;
import com.calverex.smart.android.common.utils.L;

import java.security.KeyStore;
import java.util.List;

import unnamed.Tracer;

public class SubProcessRecoveryHandler extends KeyStoreRecoveryHandler {
    public static final String TAG = "SubProcRecoveryHandler";

    /**
     * keyStore, missingAliases and preferenceStorage are never read, so any value, including null,
     * is accepted; only cause is used. The Tracer calls before and after the log and report steps
     * do not change the outcome.
     */
    @Override
    public boolean recover(Exception cause, KeyStore keyStore, List<String> missingAliases,
                           SharedPreferences preferenceStorage) {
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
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
        Tracer.step(0);
        // String concatenation turns a null cause into the text null, so unlike
        // DefaultRecoveryHandler this log line cannot throw on a null cause.
        L.e(TAG, "keystore error in sub process, recovery suppressed: " + cause);
        // The arguments are fixed, so nothing about the failure beyond the log line above reaches
        // the report.
        KeyStoreEventReporter.reportRecoverySuppressed("handler", "subprocess", 0);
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
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        // Always false. DefaultRecoveryHandler also uses false for a failed recovery, and returns
        // true only after deleting aliases and wiping preferences.
        return false;
    }
}
