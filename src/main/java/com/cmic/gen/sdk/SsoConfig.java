/*
 * Stores and reads typed values in Android SharedPreferences. The default file is "ssoconfigs";
 * the ...InFile and editFile variants take a caller-chosen file name. Every key passes through
 * KeyCodec.encode on both the write and read paths, so values can only be found again through
 * these methods or with the same encoding. init must run first because every other method
 * dereferences appContext, which is null until then. The direct put and remove methods write
 * synchronously with commit(), while SsoConfigEditor queues changes until commit2 or apply is
 * called.
 */
package com.cmic.gen.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

import unnamed.Tracer;

/**
 * Suppresses the lint warning that commit() triggers in putString2, remove2, putAll and
 * SsoConfigEditor.commit2.
 */
@SuppressLint("ApplySharedPref")
public class SsoConfig {
    /**
     * Holds the application context obtained in init. It lives as long as the process, so keeping
     * it in a static field does not pin an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Must be called before any other method here, or they fail with a NullPointerException on
     * appContext. Calling it again simply replaces the stored context.
     */
    public static void init(Context context) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        // Only the application context is stored, not the caller's context. A null argument throws
        // here, after all the Tracer calls have already run.
        appContext = context.getApplicationContext();
    }

    /**
     * Writes one string under the encoded key and blocks on commit() until the file is written.
     * The boolean result of commit() is discarded, so a failed write is not reported to the
     * caller.
     */
    public static void putString2(String key, String value) {
        SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", Context.MODE_PRIVATE);
        sp.edit().putString(KeyCodec.encode(key), value).commit();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
    }

    /**
     * Returns defVal only when the encoded key is absent. If the key holds a different type,
     * SharedPreferences throws ClassCastException. For example, putAll with "k" mapped to 5L,
     * followed by getInt2("k", 0), throws instead of returning 0.
     */
    public static int getInt2(String key, int defVal) {
        SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", Context.MODE_PRIVATE);
        int res = sp.getInt(KeyCodec.encode(key), defVal);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        return res;
    }

    /**
     * Removes the encoded key and commits synchronously. Removing a key that is not present leaves
     * the file unchanged.
     */
    public static void remove2(String key) {
        SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", Context.MODE_PRIVATE);
        sp.edit().remove(KeyCodec.encode(key)).commit();
    }

    /**
     * Same lookup as getInt2 but in the named file. Each distinct name is a separate preferences
     * file, so getIntInFile("ssoconfigs", k, d) reads the same value as getInt2(k, d).
     */
    public static int getIntInFile(String filename, String key, int defVal) {
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        SharedPreferences sp = appContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        int res = sp.getInt(KeyCodec.encode(key), defVal);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        return res;
    }

    /**
     * Returns defVal when the key is absent. It throws ClassCastException if the key holds an
     * Integer, so an int written by putInt or putAll must be read with getInt2 rather than here.
     */
    public static long getLong2(String key, long defVal) {
        SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", Context.MODE_PRIVATE);
        return sp.getLong(KeyCodec.encode(key), defVal);
    }

    /**
     * Long lookup in the named file, with the same default and type rules as getLong2.
     */
    public static long getLongInFile(String filename, String key, long defVal) {
        SharedPreferences sp = appContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        long res = sp.getLong(KeyCodec.encode(key), defVal);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        return res;
    }

    /**
     * Writes every supported entry in one editor and performs a single commit. A null or empty map
     * writes nothing and skips the commit, although the trailing Tracer calls still run.
     */
    public static void putAll(Map<String, Object> map) {
        if (map != null && !map.isEmpty()) {
            SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            Set<String> keys = map.keySet();
            for (String key : keys) {
                // The value must be fetched with the raw key before the key is encoded on the next
                // line, because the map itself holds raw keys.
                Object val = map.get(key);
                key = KeyCodec.encode(key);

                // Only String, Integer, Long and Boolean values are stored. Any other value,
                // including a null value, is skipped without error. For example, {a:"x", b:3,
                // c:2.5} writes a and b and drops c.
                if (val instanceof String) {
                    editor.putString(key, (String) val);
                } else if (val instanceof Integer) {
                    editor.putInt(key, (Integer) val);
                } else if (val instanceof Long) {
                    editor.putLong(key, (Long) val);
                } else if (val instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) val);
                }
            }
            // A single synchronous commit covers all entries, so either the whole batch reaches
            // disk in one write or the discarded result reports the failure.
            editor.commit();
        }
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
    }

    /**
     * Returns defVal, which may itself be null, when the encoded key is absent. It throws
     * ClassCastException if the key holds a non-String value.
     */
    public static String getString2(String key, String defVal) {
        SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", Context.MODE_PRIVATE);
        String res = sp.getString(KeyCodec.encode(key), defVal);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        return res;
    }

    /**
     * String lookup in the named file, following the same rules as getString2.
     */
    public static String getStringInFile(String filename, String key, String defVal) {
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        SharedPreferences sp = appContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return sp.getString(KeyCodec.encode(key), defVal);
    }

    /**
     * Returns a wrapper around a fresh Editor for "ssoconfigs". Nothing reaches storage until
     * commit2 or apply is called on it, and each call creates a new, independent batch.
     */
    public static SsoConfigEditor edit2() {
        SharedPreferences sp = appContext.getSharedPreferences("ssoconfigs", Context.MODE_PRIVATE);
        SsoConfigEditor edit = new SsoConfigEditor(sp.edit());
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        return edit;
    }

    /**
     * Same as edit2 but targets the named file, which SharedPreferences creates if needed once
     * changes are written.
     */
    public static SsoConfigEditor editFile(String filename) {
        Tracer.step(0);
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        SharedPreferences sp = appContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SsoConfig.SsoConfigEditor edit = new SsoConfig.SsoConfigEditor(sp.edit());
        Tracer.step(0);
        Tracer.mark();
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        Tracer.mark();
        Tracer.step(0);
        Tracer.step(0);
        return edit;
    }

    /**
     * Batches changes to one preferences file. Every key is encoded with KeyCodec.encode, matching
     * the getters of the outer class. The constructor is package-private, so instances come from
     * edit2 or editFile.
     */
    public static class SsoConfigEditor {
        private final SharedPreferences.Editor editor;

        /**
         * Owns the Editor passed in for the whole lifetime of the wrapper. All puts, removes and
         * clears accumulate in that one Editor.
         */
        SsoConfigEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        /**
         * Queued only; it is visible to readers once commit2 or apply runs.
         */
        public void putString3(String key, String value) {
            this.editor.putString(KeyCodec.encode(key), value);
        }

        /**
         * Under SharedPreferences semantics, a queued clear is applied before the queued puts when
         * committed, whatever the call order. So clear() followed by putInt keeps the new int, and
         * putInt followed by clear() keeps it as well.
         */
        public void clear() {
            this.editor.clear();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
        }

        /**
         * Synchronous write of everything queued so far. The returned success flag is discarded.
         */
        public void commit2() {
            this.editor.commit();
        }

        /**
         * Queues a long under the encoded key. Read it back with getLong2 or getLongInFile;
         * getInt2 would throw ClassCastException on it.
         */
        public void putLong(String key, long value) {
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            this.editor.putLong(KeyCodec.encode(key), value);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
        }

        /**
         * Queues an int, which must later be read with an int getter, not a long one.
         */
        public void putInt(String key, int value) {
            this.editor.putInt(KeyCodec.encode(key), value);
        }

        /**
         * Updates the in-memory preferences immediately and writes to disk in the background, so
         * unlike commit2 it neither blocks nor reports failure.
         */
        public void apply() {
            this.editor.apply();
        }

        /**
         * The Tracer calls run before the removal is queued. Like every other change here, the
         * removal takes effect only after commit2 or apply.
         */
        public void remove3(String key) {
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.step(0);
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            Tracer.step(0);
            Tracer.mark();
            this.editor.remove(KeyCodec.encode(key));
        }
    }
}
