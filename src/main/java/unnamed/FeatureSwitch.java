/*
 * The app's feature switches: configuration values that the cloud delivers for the app, each
 * under a string key, kept in the "feature_switch" SharedPreferences. A key that the cloud has not
 * set reads as the default that the caller gives, usually from the app's resources. Booleans may
 * be stored as "true"/"false" or "1"/"0" text.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class FeatureSwitch {
    private static final String NAME = "feature_switch";

    private FeatureSwitch() {
    }

    /** The stored value for the key, or null when none is set. */
    static Object value(String key) {
        Application app = ServiceLocator.getApplication();
        if (app == null || key == null) {
            return null;
        }
        SharedPreferences prefs = app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        Map<String, ?> all = prefs.getAll();
        return all.get(key);
    }

    public static String getString(String key, String defValue) {
        Object value = value(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static String getStringValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public static String getValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = value(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value == null) {
            return defValue;
        }
        String text = String.valueOf(value).trim();
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static boolean isEnabled(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static boolean getFlag(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }
}
