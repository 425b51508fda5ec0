/*
 * Colours of the status and navigation bars and of the icons on them.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    private static WindowInsetsControllerCompat controller(Activity activity) {
        Window window = activity.getWindow();
        return WindowCompat.getInsetsController(window, window.getDecorView());
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * Colours the status bar; with fitWindow the page stays below it, otherwise it draws under it;
     * darkIcons draws the bar's icons dark, for a light colour.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean fitWindow, boolean darkIcons) {
        setStatusBarColor(activity, color);
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), fitWindow);
        setStatusBarDarkMode(activity, darkIcons);
    }

    /** A transparent status bar that the page draws under. */
    public static void setTranslucent(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT, false, controller(activity).isAppearanceLightStatusBars());
    }

    /** The page draws under both system bars, which are transparent. */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /** Dark status bar icons (dark true), for a light bar. */
    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        controller(activity).setAppearanceLightStatusBars(dark);
    }

    /** Light status bar icons (light true), for a dark bar. */
    public static void setLightIcons(Activity activity, boolean light) {
        controller(activity).setAppearanceLightStatusBars(!light);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public static void setNavigationColor(Activity activity, int color) {
        setNavigationBarColor(activity, color);
    }

    /** Dark navigation bar icons (dark true), for a light bar. */
    public static void setNavigationBarDarkMode(Activity activity, boolean dark) {
        controller(activity).setAppearanceLightNavigationBars(dark);
    }
}
