/*
 * Reads a typed value from a Bundle, accepting either the native type or its string form and
 * otherwise returning the given default.
 */
package unnamed;

import android.os.Bundle;

/**
 * Bundle 值提取工具类 <br/>
 *
 */
public class BundleValueReader {

    public static boolean getBooleanOrDefault(Bundle bundle, String key, boolean defaultValue) {
        Object value = bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        } else if (value instanceof String) {
            // Any string other than "true", ignoring case, such as "yes", gives false rather than
            // the default.
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }
    public static int getIntOrDefault(Bundle bundle, String key, int defaultValue) {
        Object value = bundle.get(key);
        if (value instanceof Integer) {
            return (int) value;
        } else if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                Logger3.warn("BundleUtils", "Invalid number format for key: " + key + e);
            }
        }
        return defaultValue;
    }
}
