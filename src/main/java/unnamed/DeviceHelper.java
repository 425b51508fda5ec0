/*
 * Deprecated static pass-throughs that forward each call unchanged to DeviceInfo4 and add no logic
 * of their own.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * DeviceHelper.
 *
 * @see DeviceInfo4
 */
@Deprecated
public class DeviceHelper {

    /**
     * getDisplayDensity.
     *
     * @param context context
     *
     * @return {@link DeviceInfo4#e(Context)}
     *
     * @see DeviceInfo4#e(Context)
     */
    public static int getDisplayDensity(Context context) {
        return DeviceInfo4.e(context);
    }

    /**
     * getScreenSize.
     *
     * @param context context
     *
     * @return {@link DeviceInfo4#f(Context)}
     *
     * @see DeviceInfo4#f(Context)
     */
    public static int[] getScreenSize(Context context) {
        // Returns the array from DeviceInfo4.f directly, with no copy or check.
        return DeviceInfo4.f(context);
    }

    /**
     * isDeviceFlagSet.
     *
     * @return {@link DeviceInfo4#n()}
     *
     * @see DeviceInfo4#n()
     */
    @SuppressLint("ThingSharedPreferencesMigration")
    public static boolean isDeviceFlagSet() {
        // The SuppressLint annotation only silences a lint check; the result comes entirely from
        // DeviceInfo4.n.
        return DeviceInfo4.n();
    }

    /**
     * isEnabledFlag.
     *
     * @return {@link DeviceInfo4#q()}
     */
    public static boolean isEnabledFlag() {
        return DeviceInfo4.q();
    }
}
