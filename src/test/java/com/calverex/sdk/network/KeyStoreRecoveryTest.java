/*
 * Gives two recovery handlers the same lost-key situation. The setup is an in-memory PKCS12 store
 * holding alias k1, a "secure" preferences file with three entries, and "a" marked as preserved
 * through EncryptionManager. The sub-process handler returns false and leaves both the store and
 * the preferences unchanged. The default handler returns true, deletes the listed alias and clears
 * every preference except the preserved one. The sub-process handler runs first, because after the
 * default handler's wipe there would be nothing left to compare.
 */
package com.calverex.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.sdk.security.EncryptionManager;

import java.security.KeyStore;
import java.util.Collections;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreRecoveryTest {

    @Test
    public void mainProcessWipesAliasesAndPrefs_subProcessLeavesThem() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Loading with null input creates an empty store held only in memory.
        keyStore.load(null, null);
        keyStore.setEntry("k1", new KeyStore.SecretKeyEntry(new SecretKeySpec(new byte[16], "AES")),
                new KeyStore.PasswordProtection("p".toCharArray()));
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("secure", Context.MODE_PRIVATE);
        // commit writes synchronously, so getAll sees all three entries immediately.
        prefs.edit().putString("a", "1").putString("b", "2").putString("c", "3").commit();
        EncryptionManager.preserveKeys("a");
        // The handlers treat the aliases in this list as lost; only k1 is listed.
        List<String> missing = Collections.singletonList("k1");
        Exception cause = new IllegalStateException("key lost");

        assertFalse(new SubProcessRecoveryHandler().recover(cause, keyStore, missing, prefs));
        assertEquals(3, prefs.getAll().size());
        assertTrue(keyStore.containsAlias("k1"));

        assertTrue(new DefaultRecoveryHandler().recover(cause, keyStore, missing, prefs));
        assertEquals(Collections.singleton("a"), prefs.getAll().keySet());
        assertFalse(keyStore.containsAlias("k1"));
    }
}
