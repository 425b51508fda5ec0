/*
 * Reads hotspot policy flags and host lists by calling static getters through reflection, so this
 * class never links directly against the classes that supply them. Callers can test a key with
 * isBooleanPolicyKey or isKnownPolicyKey, then send it to readBooleanPolicy or readStringPolicy.
 * Boolean keys other than isThingCommonApp map through methodNameForKey to a no-argument getter.
 * isThingCommonApp instead calls a method that takes a Context. Any lookup or invocation failure
 * is logged and rethrown as IllegalArgumentException, the same type used for unknown keys.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public final class ApHotspotPolicyReader {
    private static final String TAG = "ApHotspotPolicyReader";

    private static final String NETWORK_CLASS =
            "com.calverex.smart.android.network.ThingSmartNetWork";
    private static final String HOST_SOURCES_CLASS =
            "com.calverex.smart.android.common.utils.HostPrefixSources";
    private static final String COMMON_APP_CLASS = "unnamed.ThingCommonUtil2";

    public static boolean readBooleanPolicy(String key, Context context) {
        if ("isThingCommonApp".equals(key)) {
            return readCommonAppPolicy(context);
        }

        String methodName = methodNameForKey(key);
        if (null == methodName) {
            // String keys such as dynamicAddHotspots and buildHotspots land here too, before any
            // reflection runs.
            throw new IllegalArgumentException("not an ap hotspot boolean policy key: " + key);
        }

        Object value = invokeStaticPolicy(NETWORK_CLASS, methodName);
        // A null or non-Boolean return reads as false, not as an error.
        boolean result = value instanceof Boolean && (Boolean) value;
        L.i(TAG, "read key=" + key
                + " method=ThingSmartNetWork." + methodName + "() value=" + result);
        return result;
    }

    public static String readStringPolicy(String key) {
        if ("dynamicAddHotspots".equals(key)) {
            Object value = invokeStaticPolicy(NETWORK_CLASS, "getDynamicAddHotspots");
            // A null or non-String return becomes the empty string, so this path never returns
            // null.
            String result = value instanceof String ? (String) value : "";
            L.i(TAG, "read key=" + key
                    + " method=ThingSmartNetWork.getDynamicAddHotspots() value=" + result);
            return result;
        }

        if ("buildHotspots".equals(key)) {
            Object value = invokeStaticPolicy(HOST_SOURCES_CLASS, "getBuildHotspots");
            String result = toHostPrefixJson(value);
            L.i(TAG, "read key=" + key + " method=HostPrefixSources.getBuildHotspots() value=" + result);
            return result;
        }

        throw new IllegalArgumentException("not an ap hotspot string policy key: " + key);
    }

    /**
     * Matches exactly the keys readBooleanPolicy accepts; isKnownPolicyKey adds the two string
     * keys.
     */
    public static boolean isBooleanPolicyKey(String key) {
        return "hostSameLimit".equals(key)
                || "hostSuffixLimit".equals(key)
                || "appHostPoolLimit".equals(key)
                || "hostPoolAbnormalLimit".equals(key)
                || "isThingCommonApp".equals(key);
    }

    public static boolean isKnownPolicyKey(String key) {
        return "hostSameLimit".equals(key)
                || "hostSuffixLimit".equals(key)
                || "appHostPoolLimit".equals(key)
                || "hostPoolAbnormalLimit".equals(key)
                || "dynamicAddHotspots".equals(key)
                || "buildHotspots".equals(key)
                || "isThingCommonApp".equals(key);
    }

    // Maps a boolean policy key to the ThingSmartNetWork getter that reads it.
    private static String methodNameForKey(String key) {
        if ("hostSameLimit".equals(key)) {
            return "isHostSameLimit";
        }
        if ("hostSuffixLimit".equals(key)) {
            return "isHostSuffixLimit";
        }
        if ("appHostPoolLimit".equals(key)) {
            return "isAppHostPoolLimit";
        }
        if ("hostPoolAbnormalLimit".equals(key)) {
            return "isAppHostPoolAbnormalLimit";
        }
        return null;
    }

    /**
     * A null context is rejected before lookup because the target method is found by its Context
     * parameter and receives it directly.
     */
    private static boolean readCommonAppPolicy(Context context) {
        if (null == context) {
            L.w(TAG, "read key=isThingCommonApp failed: context is null");
            throw new IllegalArgumentException("ap hotspot policy unavailable: context is null");
        }
        try {
            Class<?> target = Class.forName(COMMON_APP_CLASS);
            Class<?> parameter = Context.class;
            Method method = target.getMethod("isThingCommonApp", parameter);
            Object value = method.invoke(null, context);
            boolean result = value instanceof Boolean && (Boolean) value;
            L.i(TAG, "read key=isThingCommonApp method=ThingCommonUtil2.isThingCommonApp() value="
                    + result);
            return result;
        } catch (Throwable throwable) {
            L.w(TAG, "invoke " + COMMON_APP_CLASS + ".isThingCommonApp() failed msg="
                    + throwable.getMessage());
            throw new IllegalArgumentException(
                    "ap hotspot policy unavailable: " + COMMON_APP_CLASS + ".isThingCommonApp()");
        }
    }

    /**
     * The class is resolved by name on each call, so an absent class fails here rather than when
     * this class loads. The method must be public and take no arguments to be found by getMethod,
     * and it is invoked with a null receiver.
     */
    private static Object invokeStaticPolicy(String className, String methodName) {
        try {
            Class<?> target = Class.forName(className);
            Method method = target.getMethod(methodName);
            return method.invoke(null);
        } catch (Throwable throwable) {
            L.w(TAG, "invoke " + className + "." + methodName
                    + "() failed msg=" + throwable.getMessage());
            throw new IllegalArgumentException(
                    "ap hotspot policy unavailable: " + className + "." + methodName + "()");
        }
    }

    /**
     * Anything other than a List yields the empty string. Entries pass through String.valueOf and
     * trim, and null or blank ones are dropped. For example, [" a.com ", null, "  "] gives
     * ["a.com"], and a list of only blanks gives "" rather than [].
     */
    private static String toHostPrefixJson(Object hosts) {
        if (!(hosts instanceof List)) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (Object hostObject : (List<?>) hosts) {
            String host = null == hostObject ? "" : String.valueOf(hostObject).trim();
            if (!TextUtils.isEmpty(host)) {
                array.put(host);
            }
        }
        return array.length() == 0 ? "" : array.toString();
    }
}
