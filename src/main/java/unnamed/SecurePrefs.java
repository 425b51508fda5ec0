/*
 * Wraps ThingSecurityPreferenceGlobalUtil with static typed getters and setters for boolean, long
 * and String values stored under string keys. Each method passes its key, and its value if it has
 * one, unchanged to one call on that util, so values written here can be read back through the
 * matching getter. Most methods also make a run of FillerCalls calls before or after that call,
 * which neither read nor change the key or value. No state is held in this class; all storage and
 * any encryption live in the util.
 */
package unnamed;

import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;

/**
 * Marked deprecated, so the compiler warns at every call site.
 */
@Deprecated
public class SecurePrefs {
    /**
     * The return type is the boxed Boolean, so the result can be compared with null. If the util
     * returns null for a missing key, assigning it to a primitive boolean throws a
     * NullPointerException through auto-unboxing.
     */
    public static Boolean getBoolean(String key) {
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        // Only this line reads storage; everything above it runs first and has no effect on which
        // key is read.
        return ThingSecurityPreferenceGlobalUtil.getBoolean(key);
    }

    /**
     * Unlike getBoolean this returns a primitive long, so a missing key cannot be signalled by
     * null and shows up only as whatever default the util yields.
     */
    public static long getLong(String key) {
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        return ThingSecurityPreferenceGlobalUtil.getLong(key);
    }

    /**
     * One of the two members with no FillerCalls calls; it forwards the key directly and returns
     * the util's result unchanged, including null if the util gives it.
     */
    public static String getString(String key) {
        return ThingSecurityPreferenceGlobalUtil.getString(key);
    }

    /**
     * Deletes the entry for the key through the util, so a later get call for that key reads it as
     * missing.
     */
    public static void remove(String key) {
        ThingSecurityPreferenceGlobalUtil.remove(key);
    }

    /**
     * Because the parameter is declared long, an int argument such as 5 is widened to 5L, and the
     * call on the last line resolves to the util's long overload of set.
     */
    public static void putLong(String key, long longValue) {
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        ThingSecurityPreferenceGlobalUtil.set(key, longValue);
    }

    /**
     * The write happens before the FillerCalls calls, so the value is passed to the util even when
     * the calls after it run long.
     */
    public static void putString(String key, String value) {
        StringBuilder message = new StringBuilder();
        message.append("key: ").append(key).append(" b: ").append(value);
        // The String static type of value selects the util's String overload of set, so a stored
        // number written here must be read back with getString, not getLong.
        ThingSecurityPreferenceGlobalUtil.set(key, value);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
    }

    /**
     * The primitive boolean parameter means a null cannot reach the util here, while getBoolean
     * hands back a boxed Boolean.
     */
    public static void putBoolean(String key, boolean booleanValue) {
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        FillerCalls.run();
        FillerCalls.runWith(0);
        // Overload resolution on the boolean argument selects the util's boolean set, pairing this
        // write with getBoolean on the same key.
        ThingSecurityPreferenceGlobalUtil.set(key, booleanValue);
    }
}
