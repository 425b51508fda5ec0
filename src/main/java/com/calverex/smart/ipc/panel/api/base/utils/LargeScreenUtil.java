/*
 * Whether the camera panel lays itself out as on a tablet: a screen whose shorter side is at least
 * 600 dp. Without a context the system's configuration is read.
 */
package com.calverex.smart.ipc.panel.api.base.utils;

import android.content.Context;
import android.content.res.Resources;

public final class LargeScreenUtil {
    private LargeScreenUtil() {
    }

    public static boolean showAsPad(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getConfiguration().smallestScreenWidthDp >= 600;
    }
}
