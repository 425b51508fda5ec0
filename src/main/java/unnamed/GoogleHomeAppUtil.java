/*
 * Whether the Google Home app, which a Matter device is handed to for commissioning, is installed.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;

public final class GoogleHomeAppUtil {
    private static final String PACKAGE = "com.google.android.apps.chromecast.app";

    private GoogleHomeAppUtil() {
    }

    public static boolean isAvailable() {
        Application app = ServiceLocator.getApplication();
        if (app == null) {
            return false;
        }
        try {
            app.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
