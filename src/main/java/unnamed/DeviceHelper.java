/*
 * Deprecated static pass-throughs that forward each call unchanged to DeviceInfo4 and add no logic
 * of their own; and the device helpers of the panel launch: a group as a device bean (id, name,
 * product) and the phone's network type ("WIFI", "MOBILE", "OTHER" or "NONE").
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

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
     * @return {@link DeviceInfo4#densityDpi(Context)}
     *
     * @see DeviceInfo4#densityDpi(Context)
     */
    public static int getDisplayDensity(Context context) {
        return DeviceInfo4.densityDpi(context);
    }

    /**
     * getScreenSize.
     *
     * @param context context
     *
     * @return {@link DeviceInfo4#screenSize(Context)}
     *
     * @see DeviceInfo4#screenSize(Context)
     */
    public static int[] getScreenSize(Context context) {
        // Returns the array from DeviceInfo4.screenSize directly, with no copy or check.
        return DeviceInfo4.screenSize(context);
    }

    /**
     * isDeviceFlagSet.
     *
     * @return {@link DeviceInfo4#isDeviceFlagSet()}
     *
     * @see DeviceInfo4#isDeviceFlagSet()
     */
    @SuppressLint("ThingSharedPreferencesMigration")
    public static boolean isDeviceFlagSet() {
        // The SuppressLint annotation only silences a lint check; the result comes entirely from
        // DeviceInfo4.isDeviceFlagSet.
        return DeviceInfo4.isDeviceFlagSet();
    }

    /**
     * isEnabledFlag.
     *
     * @return {@link DeviceInfo4#isEnabledFlag()}
     */
    public static boolean isEnabledFlag() {
        return DeviceInfo4.isEnabledFlag();
    }

    /** Writes the group's id (as the device id), name and product into device; null without a group. */
    public static DeviceBean fillGroupDeviceBean(GroupBean group, DeviceBean device) {
        if (group == null || device == null) {
            return null;
        }
        device.setDevId(String.valueOf(group.getId()));
        device.setName(group.getName());
        device.setProductId(group.getProductId());
        return device;
    }

    public static DeviceBean groupToDeviceBean(GroupBean group) {
        return fillGroupDeviceBean(group, new DeviceBean());
    }

    public static String getNetworkType() {
        Context context = ServiceLocator.getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) {
            return "NONE";
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "MOBILE" : "OTHER";
    }
}
