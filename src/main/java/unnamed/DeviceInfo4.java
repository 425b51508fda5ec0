/*
 * What the app needs to know about the device it runs on: pad or phone, large screen, screen size
 * and density, and the app's display switches (feature flags) that depend on it.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DeviceInfo4 {
    private DeviceInfo4() {
    }

    private static Context context() {
        return ServiceLocator.getApplicationContext();
    }

    /** A pad: the smallest screen side is at least 600dp. */
    public static boolean isPad() {
        Context c = context();
        return c != null && c.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A large screen: at least 840dp wide. */
    public static boolean isLargeScreen() {
        Context c = context();
        return c != null && c.getResources().getConfiguration().screenWidthDp >= 840;
    }

    public static int screenWidth() {
        Context c = context();
        return c == null ? 0 : c.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's density in dots per inch. */
    public static int densityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The screen's width and height in pixels. */
    public static int[] screenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The device flag of the app's settings ("device_flag"). */
    public static boolean isDeviceFlagSet() {
        return FeatureSwitch.getBoolean("device_flag", false);
    }

    /** The enabled flag of the app's settings ("enabled_flag"). */
    public static boolean isEnabledFlag() {
        return FeatureSwitch.getBoolean("enabled_flag", false);
    }

    /** The AI assistant entry is hidden on this device. */
    public static boolean isNGAssistantHidden() {
        return FeatureSwitch.getBoolean("ng_assistant_hidden", false);
    }

    /** The home shows its cards as a plain list, without row layout hints. */
    public static boolean isPlainCardList() {
        return FeatureSwitch.getBoolean("home_plain_card_list", false);
    }

    /** The app runs in a restricted mode (no extra entries). */
    public static boolean isRestricted() {
        return FeatureSwitch.getBoolean("app_restricted", false);
    }

    /** The app runs in its lite mode (fewer home page entries). */
    public static boolean isLiteMode() {
        return FeatureSwitch.getBoolean("lite_mode", false);
    }

    /** The app uses its simple style (no item animations, no themed backgrounds). */
    public static boolean isSimpleStyle() {
        return FeatureSwitch.getBoolean("simple_style", false);
    }

    /** How the recommendation slots are reset when the cards reload (0: keep what shows). */
    public static int getPitResetOption() {
        try {
            return Integer.parseInt(FeatureSwitch.getString("pit_reset_option", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
