/*
 * The Application and facts about the running app, for code that has no context of its own.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;

public final class AppContext {
    private AppContext() {
    }

    public static Application getApplication() {
        return ServiceLocator.getApplication();
    }

    public static Context get() {
        return ServiceLocator.getApplication();
    }

    public static Context getContext() {
        return ServiceLocator.getApplication();
    }

    public static Context getAppContext() {
        return ServiceLocator.getApplication();
    }

    /** True in a debuggable build. */
    public static boolean isDebug() {
        Application app = getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The screen's width and height in pixels; in landscape (landScreen) the longer side comes
     * first, otherwise the shorter. Null without a context.
     */
    public static int[] getScreenSize(Context context, boolean landScreen) {
        if (context == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shorter = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longer = Math.max(metrics.widthPixels, metrics.heightPixels);
        return landScreen ? new int[]{longer, shorter} : new int[]{shorter, longer};
    }
}
