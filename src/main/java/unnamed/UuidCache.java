/*
 * Hands out random UUID strings per key, keeping each in a process-wide concurrent map so that
 * later lookups for the same key return it until replaceUuid swaps it out.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UuidCache {
    private static final ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();

    @NonNull
    public static String getOrCreateUuid(@Nullable String key) {
        // Null or empty keys are never cached, so every such call yields a fresh UUID.
        if (key == null || key.isEmpty()) {
            return UUID.randomUUID().toString();
        }
        String uuid = cache.get(key);
        if (uuid == null) {
            String created = UUID.randomUUID().toString();
            String existing = cache.putIfAbsent(key, created);
            uuid = existing != null ? existing : created;
        }
        return uuid;
    }

    @NonNull
    public static String replaceUuid(@Nullable String key) {
        String newValue = UUID.randomUUID().toString();
        if (!(key == null || key.isEmpty())) {
            cache.put(key, newValue);
        }
        return newValue;
    }
}
