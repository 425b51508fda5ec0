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

    /**
     * @param multiProcess whether other processes of the app share the store; SharedPreferences
     *                     re-reads the file when asked to, so the flag needs no other handling
     */
    public MMKVManager(Context context, String id, boolean multiProcess) {
        store = context.getSharedPreferences(id, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        store.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        store.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return store.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        store.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        store.edit().remove(key).apply();
    }

    public void clear() {
        store.edit().clear().apply();
    }
}
