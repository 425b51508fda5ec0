/*
 * Reads values of the camera screens' current theme.
 */
package com.calverex.smart.camera.uiview.utils;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** The theme's value of the attribute (resourceId 0 when the theme has none). */
    public static TypedValue getTypedValueByAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }
}
