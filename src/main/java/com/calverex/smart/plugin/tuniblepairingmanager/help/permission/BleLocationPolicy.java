/*
 * Decides whether a BLE scan must also hold location permission. Below Android 12 the answer is
 * always yes. From Android 12 on it is yes only when support_ibeacon_mode resolves to 1. The mode
 * is looked up in a fixed order: a public static field on ThingNGConfig, then a string resource,
 * then an integer resource of the same name. Each candidate is parsed and range-checked, and 2 is
 * used when none is valid. Every lookup swallows its own failures and returns null, so callers
 * always get an answer.
 */
package com.calverex.smart.plugin.tuniblepairingmanager.help.permission;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.smart.app.ThingNGConfig;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.lang.reflect.Field;

final class BleLocationPolicy {

    /**
     * Example: on API 33 with mode 0, mode 2, or nothing configured (which becomes 2), this
     * returns false; only mode 1 returns true.
     */
    static boolean isLocationRequiredForBleScan() {
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel < Build.VERSION_CODES.S) {
            L.i("BleLocationPolicy", "[BleLocationDecoupling] isLocationRequiredForBleScan=true (preAndroid12)");
            return true;
        }
        int iBeaconType = getIBeaconType();
        boolean required = iBeaconType == 1;
        L.i("BleLocationPolicy", "[BleLocationDecoupling] isLocationRequiredForBleScan=" + required
                + ", iBeaconType=" + iBeaconType + ", apiLevel=" + apiLevel);
        return required;
    }

    /**
     * Returns null rather than a default for blank, non-numeric or out-of-range text such as "3",
     * so getIBeaconType falls through to the next source; trim lets " 1" parse as 1.
     */
    private static Integer parseIBeaconMode(String rawValue) {
        if (TextUtils.isEmpty(rawValue)) {
            return null;
        }
        try {
            int parsed = Integer.parseInt(rawValue.trim());
            if (parsed == 0 || parsed == 1 || parsed == 2) {
                return parsed;
            }
            L.w("BleLocationPolicy", "[BleLocationDecoupling] invalid support_ibeacon_mode=" + rawValue);
            return null;
        } catch (NumberFormatException e) {
            L.w("BleLocationPolicy", "[BleLocationDecoupling] parse support_ibeacon_mode failed: " + rawValue);
            return null;
        }
    }

    /**
     * Any field value becomes text through String.valueOf so it goes through the same parser as
     * resource values; a missing field, a reflection error or a null value all yield null.
     */
    private static String getThingNgConfigValue(String fieldName) {
        try {
            Context app = ThingBaseSdk.getApplication();
            // With no application available, the compiled-in ThingNGConfig class is read instead.
            ClassLoader classLoader = app != null ? app.getClassLoader() : null;
            // Prefer the app's class loader so the host app's generated config class is read
            Class<?> clazz = classLoader != null
                    ? Class.forName("com.smart.app.ThingNGConfig", true, classLoader)
                    : ThingNGConfig.class;
            Field field = clazz.getField(fieldName);
            Object value = field.get(null);
            return value != null ? String.valueOf(value) : null;
        } catch (Throwable t) {
            L.w("BleLocationPolicy", "ThingNGConfig read failed key=" + fieldName + " msg=" + t.getMessage());
            return null;
        }
    }

    private static String getResourceValue(String resName, String defType) {
        try {
            Context app = ThingBaseSdk.getApplication();
            Resources resources = app.getResources();
            // An id of 0 means no resource of that name and type exists in the app package; a null
            // application throws inside the try and also gives null.
            int resId = resources.getIdentifier(resName, defType, app.getPackageName());
            if (resId == 0) {
                return null;
            }
            if ("integer".equals(defType)) {
                return String.valueOf(resources.getInteger(resId));
            }
            return resources.getString(resId);
        } catch (Throwable t) {
            return null;
        }
    }

    private static int getIBeaconType() {
        Integer parsed = parseIBeaconMode(getThingNgConfigValue("support_ibeacon_mode"));
        if (parsed == null) {
            // A valid string resource stops the search before the integer resource is tried.
            parsed = parseIBeaconMode(getResourceValue("support_ibeacon_mode", "string"));
        }
        if (parsed == null) {
            parsed = parseIBeaconMode(getResourceValue("support_ibeacon_mode", "integer"));
        }
        if (parsed != null) {
            L.i("BleLocationPolicy", "support_ibeacon_mode = " + parsed);
        } else {
            L.i("BleLocationPolicy", "[BleLocationDecoupling] support_ibeacon_mode absent -> default 2");
            return 2;
        }
        return parsed;
    }
}
