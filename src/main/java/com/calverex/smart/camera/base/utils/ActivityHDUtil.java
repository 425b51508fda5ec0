/*
 * Starts a camera screen from any context: the caller's bundle becomes the screen's extras, with
 * the entry type beside it under "enter_type"; from a context that is no Activity the screen
 * starts in a new task.
 */
package com.calverex.smart.camera.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityHDUtil {
    public static final String EXTRA_ENTER_TYPE = "enter_type";

    private ActivityHDUtil() {
    }

    public static void startActivity(Context context, Bundle bundle, int enterType, Class<? extends Activity> screen) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(EXTRA_ENTER_TYPE, enterType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
