/*
 * The app's stored settings (switches and numbers that the cloud configuration or the user set),
 * kept in the application's shared preferences file "storage_helper".
 */
package com.calverex.smart.android.base.database;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.ServiceLocator;

public final class StorageHelper {
    public static final String PREFS_NAME = "storage_helper";

    private StorageHelper() {
    }

    private static SharedPreferences prefs() {
        return ServiceLocator.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored switch, false when it was never set. */
    public static boolean getBooleanValue(String key) {
        return prefs().getBoolean(key, false);
    }

    public static int getIntValue(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
