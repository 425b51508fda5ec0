/*
 * The app's private settings store shared by all users of the device: values under string keys, kept in the app's own SharedPreferences.
 */
package com.calverex.smart.android.sec.storage;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.ServiceLocator;

public final class ThingSecurityPreferenceGlobalUtil {
    /**
     * The file that holds these values. It differs from the user store's
     * "user_security_preferences", which keeps the two stores apart. Renaming it leaves values
     * already saved in the old file unread.
     */
    private static final String NAME = "security_global";

    private ThingSecurityPreferenceGlobalUtil() {
    }

    /**
     * Looked up again on each call from the Application that ServiceLocator returns, so every
     * method here needs that Application to be available.
     */
    private static SharedPreferences prefs() {
        return ServiceLocator.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each write goes through apply: a read in this process sees the new value at once, while the
     * disk write may finish later.
     */
    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * The stored type must match the getter: set(key, 5) stores an int, so getLong(key) then
     * throws ClassCastException, while set(key, 5L) works.
     */
    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * False when the key is absent.
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * 0 when the key is absent.
     */
    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    /**
     * After removal each getter returns its default again.
     */
    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
