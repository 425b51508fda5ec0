/*
 * Facts about the screen and the window: orientation and size, the app's immersive and
 * status-bar settings (feature switches), and the window's brightness and keep-on state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    private static Configuration config() {
        Context app = ServiceLocator.getApplication();
        return (app != null ? app.getResources() : Resources.getSystem()).getConfiguration();
    }

    public static boolean isLandscape() {
        return config().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A tablet-sized screen: 600dp or more on its shorter side. */
    public static boolean isLargeScreen() {
        return config().smallestScreenWidthDp >= 600;
    }

    /** Cards get fixed heights on a large screen and wrap their content on a phone. */
    public static boolean useFixedCardHeight() {
        return isLargeScreen();
    }

    /** Whether the app keeps its pages out of the system bars instead of drawing under them. */
    public static boolean isImmersiveDisabled() {
        return FeatureSwitch.getBoolean("is_immersive_disabled", false);
    }

    /** Whether the app hides the status bar. */
    public static boolean isStatusBarHidden() {
        return FeatureSwitch.getBoolean("is_status_bar_hidden", false);
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The window's brightness, 0 to 1, or -1 when it follows the system. */
    public static float getScreenBrightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    public static void setScreenBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void clearKeepScreenOn(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
