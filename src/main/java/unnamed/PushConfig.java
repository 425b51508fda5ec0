/*
 * The app's push channel settings: for each vendor channel, whether the app supports it and
 * whether it is turned off, and whether the Huawei channel switch is on. Each is a feature switch
 * (push_<vendor>_supported, push_<vendor>_disabled, push_huawei_channel_enabled); an unset one
 * reads false.
 */
package unnamed;

public final class PushConfig {
    private PushConfig() {
    }

    private static boolean flag(String key) {
        return FeatureSwitch.getBoolean(key, false);
    }

    public static boolean isVivoSupported() {
        return flag("push_vivo_supported");
    }

    public static boolean isOppoSupported() {
        return flag("push_oppo_supported");
    }

    public static boolean isHuaweiSupported() {
        return flag("push_huawei_supported");
    }

    public static boolean isHonorSupported() {
        return flag("push_honor_supported");
    }

    public static boolean isVivoDisabled() {
        return flag("push_vivo_disabled");
    }

    public static boolean isOppoDisabled() {
        return flag("push_oppo_disabled");
    }

    public static boolean isXiaomiDisabled() {
        return flag("push_xiaomi_disabled");
    }

    public static boolean isHuaweiDisabled() {
        return flag("push_huawei_disabled");
    }

    public static boolean isHonorDisabled() {
        return flag("push_honor_disabled");
    }

    public static boolean isHuaweiChannelEnabled() {
        return flag("push_huawei_channel_enabled");
    }
}
