/*
 * The start's view of the running Application: the Application that the start code hands in,
 * whether this process is the app's main process, and the app's bundle id.
 */
package com.calverex.smart.api.start;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

public final class LauncherApplicationAgent {
    /** Activity lifecycle callbacks that do nothing unless a subclass overrides them. */
    public static class SimpleActivityLifecycleCallbacks extends unnamed.ActivityLifecycleAdapter {
    }

    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private Application application;

    private LauncherApplicationAgent() {
    }

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    /** Takes the Application that the start hands in. */
    public void setApplication(Application application) {
        this.application = application;
    }

    /** The Application handed in, or null before the start has run. */
    public Application getApplication() {
        return application;
    }

    /** The app's bundle id (its package name); null before the application is set. */
    public String getBundleId() {
        return application == null ? null : application.getPackageName();
    }

    /** True when this process is the one named after the app's package. */
    public boolean isMainProcess() {
        if (application == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return application.getPackageName().equals(info.processName);
            }
        }
        return true;
    }
}
