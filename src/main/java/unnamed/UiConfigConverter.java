/*
 * Turns a panel UI config (key to value) into the Bundle handed to the panel: strings, numbers and
 * booleans keep their type, nested maps become nested Bundles, anything else its text.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

public final class UiConfigConverter {
    private UiConfigConverter() {
    }

    @SuppressWarnings("unchecked")
    public static Bundle toBundle(Map<String, Object> config) {
        Bundle bundle = new Bundle();
        if (config == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer || value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Map) {
                bundle.putBundle(key, toBundle((Map<String, Object>) value));
            } else if (value != null) {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }
}
