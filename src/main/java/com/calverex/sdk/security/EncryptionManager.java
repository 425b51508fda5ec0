/*
 * Keeps the names of the stored preferences that must survive when the key store fails and the
 * encrypted preferences are wiped. No preference is registered as surviving yet, so a recovery
 * wipes them all.
 */
package com.calverex.sdk.security;

import java.util.Collections;
import java.util.Set;

public final class EncryptionManager {
    private EncryptionManager() {
    }

    public static Set<String> getPreservedKeys() {
        return Collections.emptySet();
    }
}
