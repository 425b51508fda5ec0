/*
 * Versions of the mini-app container: the container ships inside the host app, so its version is
 * the app's version name; the kit packages (name to version) that the container has loaded, of
 * which this build loads none.
 */
package com.zenlanex.smart.gzlminiapp.core.version;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.Map;

import unnamed.AppContext;

public final class GZLMiniAppVersion {
    private GZLMiniAppVersion() {
    }

    public static String getContainerVersion() {
        Context context = AppContext.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "-" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "-";
        }
    }

    public static Map<String, String> getKitVersions() {
        return Collections.emptyMap();
    }
}
