/*
 * Keeps the names of the stored preferences that must survive when the key store fails and the
 * encrypted preferences are wiped: the app names each such preference once (preserveKeys), and a
 * recovery keeps exactly those.
 */
package com.calverex.sdk.security;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EncryptionManager {
    private static final Set<String> PRESERVED_KEYS = new CopyOnWriteArraySet<>();

    private EncryptionManager() {
    }

    public static void preserveKeys(String... keys) {
        Collections.addAll(PRESERVED_KEYS, keys);
    }

    public static Set<String> getPreservedKeys() {
        return Collections.unmodifiableSet(new HashSet<>(PRESERVED_KEYS));
    }
}
