/*
 * Small device helpers shared by the app: the phone's time zone (as an id such as "Asia/Shanghai"
 * and as a UTC offset such as "+08:00") and dp-to-pixel conversion.
 */
package com.calverex.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

public final class ThingCommonUtil {
    private ThingCommonUtil() {
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /** The current UTC offset of the phone's time zone, as "+hh:mm" or "-hh:mm". */
    public static String getTimeZoneValue() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
