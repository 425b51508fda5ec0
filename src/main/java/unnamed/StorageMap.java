/*
 * The key-value storage of one mini app (by the app id of its plug-in context), kept in the app's
 * shared preferences so it outlives the container. Sizes count the values' UTF-8 bytes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each getInstance call makes a new wrapper. Android hands out one SharedPreferences object per
 * file name in a process, so wrappers of the same app id read and write one store.
 */
public final class StorageMap {
    private final SharedPreferences prefs;

    private StorageMap(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static StorageMap getInstance(PluginContext context) {
        // A null app id becomes "", so all such contexts share the file "miniapp_storage_".
        String appId = context.getAppId() == null ? "" : context.getAppId();
        Context app = context.getContext().getApplicationContext();
        return new StorageMap(app.getSharedPreferences("miniapp_storage_" + appId, Context.MODE_PRIVATE));
    }

    public String getValue(String key) {
        return prefs.getString(key, null);
    }

    public String getValueOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putValue(String key, String value) {
        // apply updates memory at once and disk in the background. A following getValue sees the
        // new value, but the write may be lost if the process dies first.
        prefs.edit().putString(key, value).apply();
    }

    public void removeValue(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clearAll() {
        prefs.edit().clear().apply();
    }

    public List<String> getKeys() {
        return new ArrayList<>(prefs.getAll().keySet());
    }

    /**
     * Only String values are counted, and keys add nothing. For example, "héllo" adds 6, because é
     * takes two bytes in UTF-8.
     */
    public long getTotalSize() {
        long size = 0;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                size += ((String) entry.getValue()).getBytes(StandardCharsets.UTF_8).length;
            }
        }
        return size;
    }
}
