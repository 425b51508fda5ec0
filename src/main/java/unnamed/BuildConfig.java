/*
 * The build's values that the SDK start reads: the app key and the distribution channel of the
 * sample build (com.calverex.sample.BuildConfig), and whether it is a debug build.
 */
package unnamed;

public final class BuildConfig {
    public static final boolean DEBUG = com.calverex.sample.BuildConfig.DEBUG;

    private BuildConfig() {
    }

    public static String appKey() {
        return com.calverex.sample.BuildConfig.THING_SMART_APPKEY;
    }

    public static String channel() {
        return com.calverex.sample.BuildConfig.THING_SMART_TTID;
    }
}
