/*
 * Reads the app's language for server calls and pages: the language of the context's first
 * locale, with its script where the locale names one ("zh_Hans", "en"); isZh: whether that
 * language is Chinese; checkPvVersion: whether a device's protocol version ("3.3") is at least a
 * given one; getAssetsData: an asset's bytes, or the given ones when the app has no such asset.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public final class ThingUtil {
    private ThingUtil() {
    }

    public static String getLang(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String script = locale.getScript();
        return script.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + script;
    }

    public static boolean isZh(Context context) {
        return "zh".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    public static boolean checkPvVersion(String version, float min) {
        try {
            return version != null && Float.parseFloat(version) >= min;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static byte[] getAssetsData(Context context, String name, byte[] fallback) {
        try (InputStream in = context.getAssets().open(name)) {
            return in.readAllBytes();
        } catch (IOException e) {
            return fallback;
        }
    }
}
