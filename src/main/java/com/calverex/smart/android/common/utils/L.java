/*
 * The app's common logger: each line goes to the Android log under the caller's tag. Debug and
 * info lines are written only while log output is on, which it is in a debuggable build.
 */
package com.calverex.smart.android.common.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import unnamed.ServiceLocator;

public final class L {

    private L() {
    }

    /** Whether debug and info lines are written: true in a debuggable build. */
    public static boolean getLogStatus() {
        android.app.Application app = ServiceLocator.getApplication();
        return app == null || (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String tag, String msg) {
        if (getLogStatus()) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (getLogStatus()) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(String.valueOf(tag), String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(String.valueOf(tag), String.valueOf(msg), tr);
    }
}
