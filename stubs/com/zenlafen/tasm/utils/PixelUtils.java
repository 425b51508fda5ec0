/*
 * Stand-in for the mini-app UI framework's unit helpers (a renamed framework that no registry
 * serves): dp to px and back with the display's density.
 */
package com.zenlafen.tasm.utils;

import android.content.res.Resources;

public final class PixelUtils {
    private PixelUtils() {
    }

    public static float dipToPx(float dip) {
        return dip * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dipToPx(double dip) {
        return dipToPx((float) dip);
    }

    public static float dipToPx(int dip) {
        return dipToPx((float) dip);
    }

    public static float pxToDip(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
