/*
 * Reads the app's language for server calls and pages: the language of the context's first
 * locale, with its script where the locale names one ("zh_Hans", "en"); isZh: whether that
 * language is Chinese.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;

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
}
