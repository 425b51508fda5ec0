/*
 * Colours the status bar of a camera screen.
 */
package com.calverex.smart.camera.base.utils;

import android.app.Activity;
import android.view.WindowManager;

public final class StatusBarCompat {
    private StatusBarCompat() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Without this window flag, the colour set on the next line is not drawn; activity must
        // not be null.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
