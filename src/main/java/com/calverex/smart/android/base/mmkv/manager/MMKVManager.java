/*
 * The app's key-value store: one named store per id, read and written by key with typed getters
 * that fall back to the caller's default. Each store is kept in the app's SharedPreferences
 * under the id, and each write is applied at once, so values stay across restarts of the app.
 */
package com.calverex.smart.android.base.mmkv.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKVManager {
    private final SharedPreferences store;
    private final Context context;
    private final String id;
    private final boolean multiProcess;

    /**
     * @param multiProcess whether other processes of the app share the store; if so the store is
     *                     reopened in multi-process mode on each access, so SharedPreferences
     *                     re-reads the file when another process has changed it
     */
    public MMKVManager(Context context, String id, boolean multiProcess) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.id = id;
        this.multiProcess = multiProcess;
        store = context.getSharedPreferences(id, multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        return multiProcess ? context.getSharedPreferences(id, Context.MODE_MULTI_PROCESS) : store;
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
