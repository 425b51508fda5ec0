/*
 * The signed-in user's own settings store: values under string keys, kept in SharedPreferences
 * apart from the app-wide settings.
 */
package com.calverex.smart.android.sec.storage;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.ServiceLocator;

public final class ThingSecurityUserSharePreferenceUtil {
    private static final String NAME = "user_security_preferences";

    private ThingSecurityUserSharePreferenceUtil() {
    }

    private static SharedPreferences prefs() {
        return ServiceLocator.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    /** A value is kept as text, so a flag reads true when its text is "true". */
    public static boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
