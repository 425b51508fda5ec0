/*
 * Stand-in for the device SDK's entry under its older name: the same Application and event bus as
 * ThingBaseSdk, and whether the app is a debuggable build.
 */
package com.calverex.smart.android.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.calverex.smart.sdk.ThingBaseSdk;

public class ThingSmartSdk extends ThingBaseSdk {

    public static boolean isDebug() {
        Application app = getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
